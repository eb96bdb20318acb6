package com.jallelor.sdk.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.WindowManager
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.JalleLorCallbackLauncher
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.camera.CameraEvent
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.capture.CameraRequest
import com.jallelor.sdk.capture.CaptureSettings
import com.jallelor.sdk.capture.FaceCaptureController
import com.jallelor.sdk.capture.PhotoEvent
import com.jallelor.sdk.capture.ResultCallback
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.environment.Environment
import com.jallelor.sdk.events.EventReporter
import com.jallelor.sdk.events.NativeEvent
import com.jallelor.sdk.events.PublicEvent
import com.jallelor.sdk.events.ViewEvent
import com.jallelor.sdk.face.FaceDetector
import com.jallelor.sdk.flow.CameraCommandCollector
import com.jallelor.sdk.flow.CameraSessionCoordinator
import com.jallelor.sdk.flow.CaptureSession
import com.jallelor.sdk.flow.FlowHolder
import com.jallelor.sdk.public_.StreamerListener
import com.jallelor.sdk.public_.WebSocketConnection
import com.jallelor.sdk.result.FaceFeedback
import com.jallelor.sdk.settings.SettingsProvider
import com.jallelor.sdk.statemachine.CaptureStateHolder
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.tinder.StateMachine
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The capture screen (the oval, the prompt, the logo and the close button). It runs the capture
 * that [JalleLorCallbackLauncher.launch] asked for: the camera's pictures are checked for a face and
 * the prompt says what the checks found; once the face is in place the pictures are streamed to the
 * server. The outcome goes to the launcher's listener, on the main thread.
 */
class FullScreenActivity : Activity(), CaptureStateHolder.Controller {
    /** What [JalleLorCallbackLauncher.launch] hands to the screen that it starts. */
    internal class Launch(val token: String, val options: JalleLor.Options, val listener: JalleLorCallbackLauncher.Listener?)

    private lateinit var binding: FullScreenBinding
    private lateinit var flows: FlowHolder
    private lateinit var holder: CaptureStateHolder
    private lateinit var camera: CameraSessionCoordinator
    private var listener: JalleLorCallbackLauncher.Listener? = null
    private val main = Handler(Looper.getMainLooper())
    private val requests = MutableSharedFlow<CameraRequest>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val pictures = MutableSharedFlow<PhotoEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** The pictures as the stream sends them (JPEG). */
    private val frames = MutableSharedFlow<ByteArray>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val detector = FaceDetector()
    private var faceCapture: FaceCaptureController? = null
    /** Whether the stream runs for the face that is in place now. */
    @Volatile
    private var streaming = false

    private val captureCallback = object : ResultCallback {
        override fun onStart() {
            faceCapture?.setActive(true)
            transition(FlowEvent.StreamFrames())
        }

        override fun onRetry() {
            faceCapture?.setActive(false)
            transition(FlowEvent.CaptureResetCommand)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val asked = pending ?: return finish()
        pending = null
        listener = asked.listener
        binding = FullScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (!asked.options.enableScreenshots) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        binding.closeButton.setOnClickListener { holder.viewEvents.tryEmit(ViewEvent.ViewCancelled) }

        flows = FlowHolder(MutableStateFlow(JalleLorState.Connecting))
        flows.token.value = asked.token
        holder = CaptureStateHolder(applicationContext, flows, EventReporter(applicationContext), this, ::report, frames)
        camera = CameraSessionCoordinator(
            applicationContext, flows.cameraSession as MutableStateFlow<CameraState>,
            flows.previewSize as MutableStateFlow<Size>, requests, flows.cameraStatusEvents, flows.cameraEvents, SettingsProvider(),
            flows.cameraApi as MutableStateFlow<CameraApi>, MutableSharedFlow<SurfaceTexture>(), pictures,
            CaptureSession.Options(), Environment(),
        )
        holder.start()
        // The holder's one thread runs these after start's collectors have subscribed.
        holder.launch { flows.publicEvents.collect(::tell) }
        holder.launch { flows.state.collect { if (it == JalleLorState.Connected) post { onConnected() } } }
        holder.launch { startCamera(asked.token) }
    }

    override fun onDestroy() {
        if (::holder.isInitialized) holder.viewEvents.tryEmit(ViewEvent.ViewClosed)
        super.onDestroy()
    }

    /** Opens the camera; once it gives its size, connects the stream and asks for a picture per frame. */
    private fun startCamera(token: String) {
        camera.launch { flows.cameraEvents.onSubscription { emit(CameraEvent.StartEvent) }.collect(CameraCommandCollector(camera)) }
        camera.launch { pictures.collect { if (it is PhotoEvent.Capture) check(it.update.bitmap) } }
        camera.launch {
            flows.previewSize.filterNotNull().first()
            connect(token)
            while (true) {
                requests.emit(CameraRequest.Capture)
                delay(FRAME_MILLIS)
            }
        }
    }

    private fun connect(token: String) {
        flows.nativeEvents.tryEmit(NativeEvent.StreamerStarted)
        runCatching {
            val request = Request.Builder().url(System.getProperty("jallelor.streaming.url"))
                .header("Authorization", "Bearer $token").build()
            val connection = WebSocketConnection(OkHttpClient(), request)
            connection.connect(StreamerListener(flows, connection))
        }.onFailure { flows.nativeEvents.tryEmit(NativeEvent.StreamerFailed(it)) }
    }

    /** Checks a picture: its light and its face; the prompt shows the checks' message. */
    private suspend fun check(picture: Bitmap) {
        val capture = faceCapture ?: FaceCaptureController(
            applicationContext, flows.cameraApi.value, CaptureSettings(), captureCallback,
            CameraConfig(picture.width, picture.height),
        ).also { faceCapture = it }
        capture.processFrame(CameraFrame(picture))
        val result = capture.checkFace(picture, detector.detect(picture))
        val message = capture.message
        flows.message.value = message
        runOnUiThread { binding.promptTextView.text = message }
        if (frames.subscriptionCount.value > 0) {
            frames.emit(ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray())
        }
        if (result?.feedback != FaceFeedback.READY) streaming = false else if (!streaming) transition(FlowEvent.StreamFrames())
    }

    /** Hands [event] to the state machine on the holder's thread; [streaming] tells whether it took it. */
    private fun transition(event: FlowEvent) {
        holder.launch { streaming = holder.stateMachine.transition(event) is StateMachine.Transition.Valid }
    }

    private fun tell(event: PublicEvent) {
        when (event) {
            PublicEvent.Start -> post { onConnecting() }
            is PublicEvent.Progress -> {
                val message = flows.message.value ?: ""
                post { onProcessing(event.progress, message) }
            }
        }
    }

    /** The capture is over: the camera stops and the screen closes. */
    override fun release() {
        camera.stop()
        CameraSessionCoordinator.getCameraController(camera).stop()
        runOnUiThread { finish() }
    }

    /** The capture's outcome goes to the listener, and the holder stops. */
    private fun report(outcome: Any) {
        post {
            when (outcome) {
                is JalleLor.SuccessResult -> onSuccess(outcome)
                is JalleLor.FailureResult -> onFailure(outcome)
                is JalleLor.Canceler -> onCanceled(outcome)
                is JalleLorException -> onError(outcome)
            }
        }
        holder.stop()
    }

    private fun post(call: JalleLorCallbackLauncher.Listener.() -> Unit) {
        val listener = listener ?: return
        main.post { listener.call() }
    }

    internal companion object {
        private const val FRAME_MILLIS = 100L

        /** The capture that the next screen runs. */
        @Volatile
        var pending: Launch? = null
    }
}
