package com.jallelor.sdk.statemachine

import android.content.Context
import com.jallelor.sdk.ClaimSource
import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.events.EncoderEvent
import com.jallelor.sdk.events.EventSource
import com.jallelor.sdk.events.EventType
import com.jallelor.sdk.events.PublicEvent
import com.jallelor.sdk.events.ScannerEvent
import com.jallelor.sdk.events.ViewEvent
import com.jallelor.sdk.flow.FlowHolder
import com.jallelor.sdk.json.ProtoJsonConverter
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass
import com.jallelor.sdk.public_.WebSocketConnection
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.tinder.StateMachine
import com.tinder.StateMachine.Matcher.Companion.any
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * Runs one capture: the state machine over [FlowState], fed by the camera, the streamer, the
 * encoder, the scanner and the screen, whose side effects run one at a time on the holder's own
 * thread. The outcome goes to [handler].
 */
class CaptureStateHolder internal constructor(
    val context: Context,
    private val flowHolder: FlowHolder,
    private val events: EventSource,
    private val captureController: Controller,
    private val handler: Handler,
    private val frames: Flow<ByteArray>,
    private val dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
) : BaseCoroutineScope(dispatcher) {

    /** What the capture runs on (camera, screen); released once the capture needs it no more. */
    interface Controller {
        fun release()
    }

    /**
     * Takes the capture's outcome: a [JalleLor.SuccessResult], a [JalleLor.FailureResult], a
     * [JalleLor.Canceler] or a [JalleLorException].
     */
    fun interface Handler {
        fun handle(value: Any)
    }

    sealed class FlowState {
        /** The capture runs and the streamer is being started. */
        data object Active : FlowState()

        /** The streamer started and is connecting. */
        data object Waiting : FlowState()

        /** Connected: the frames are checked and streamed. */
        data object Streaming : FlowState()

        /** Streamed: the server's verdict is awaited. */
        data object AwaitingVerdict : FlowState()

        /** The verdict is in; it is handed on once the stream has closed. */
        data object VerdictReceived : FlowState()

        data object FlowDone : FlowState()
    }

    sealed class FlowEvent {
        /** The streamer started. */
        data object StreamerStarted : FlowEvent()

        class Connected(val connection: WebSocketConnection) : FlowEvent()

        /** The streamer failed with [error]. */
        class StreamerFailed(val error: Throwable) : FlowEvent()

        /** The streamer tries to connect again. */
        class RetryAttempt(val attempt: Int) : FlowEvent()

        /** The stream closed. */
        data object StreamerStopped : FlowEvent()

        /** The stream is closing. */
        data object Idle : FlowEvent()

        /** The capture failed with [error]. */
        open class FailureEvent(val error: JalleLorException) : FlowEvent() {
            fun details(): JalleLorException = error
        }

        class Failure(error: JalleLorException) : FailureEvent(error)

        /** The capture is cancelled by [source]. */
        open class CancelEvent(private val source: ClaimSource) : FlowEvent() {
            fun payload(): ClaimSource = source
        }

        class Cancel(source: ClaimSource) : CancelEvent(source)

        /** The capture screen went away. */
        data object ScreenClosed : CancelEvent(ClaimSource.USER)

        /** The face is in place: stream the frames (again, from the first). */
        open class StreamFrames : FlowEvent()

        data object CaptureResetCommand : StreamFrames()

        /** The server has [progress] (0 to 1) of what it needs; at 1 the stream is complete. */
        open class ProgressEvent(val progress: Double) : FlowEvent()

        data object CaptureStopCommand : ProgressEvent(1.0)

        /** The server's verdict. */
        class VerdictEvent(private val verdict: Verdict) : FlowEvent() {
            fun payload(): Verdict = verdict

            class Verdict(private val passed: Boolean, private val reason: String) {
                fun value(): Any = if (passed) JalleLor.SuccessResult() else JalleLor.FailureResult(reason)
            }
        }
    }

    sealed class FlowTransition {
        data object Start : FlowTransition()
        data object DeliverVerdict : FlowTransition()
        data object Release : FlowTransition()
        data object Connect : FlowTransition()
        data object Stream : FlowTransition()
        data object Finish : FlowTransition()
        data object Emit : FlowTransition()

        class Update(val progress: Double) : FlowTransition()
        class Retry(val attempt: Int) : FlowTransition()

        class Fatal(private val error: JalleLorException) : FlowTransition() {
            fun error(): JalleLorException = error
        }

        class RestartAndFail(private val error: JalleLorException) : FlowTransition() {
            fun error(): JalleLorException = error
        }

        class Fail(private val error: JalleLorException) : FlowTransition() {
            fun error(): JalleLorException = error
        }

        class ReportCancel(private val source: ClaimSource) : FlowTransition() {
            fun claimSource(): ClaimSource = source
        }

        class Claim(private val source: ClaimSource) : FlowTransition() {
            fun claimSource(): ClaimSource = source
        }

        class Reset(private val source: ClaimSource) : FlowTransition() {
            fun claimSource(): ClaimSource = source
        }
    }

    /** The screen's, the encoder's and the scanner's events, handed to the state machine by [start]. */
    val viewEvents = MutableSharedFlow<ViewEvent>(extraBufferCapacity = 3)
    val encoderEvents = MutableSharedFlow<EncoderEvent>(extraBufferCapacity = 3)
    val scannerEvents = MutableSharedFlow<ScannerEvent>(extraBufferCapacity = 3)

    private var connection: WebSocketConnection? = null
    private var streaming: Job? = null
    private var progress = 0.0
    private var received = 0L
    private var cancelled = false
    /** Emit's signal that the verdict may be handed on; kept, so a later deliverVerdict still sees it. */
    private val streamClosed = MutableSharedFlow<Unit>(replay = 1)

    val stateMachine: StateMachine<FlowState, FlowEvent, FlowTransition> = StateMachine.create {
        initialState(FlowState.Active)
        state<FlowState.Active>(ActiveStateConfigurer)
        state<FlowState.Waiting> {
            on<FlowEvent.Connected> {
                connection = it.connection
                transitionTo(FlowState.Streaming, FlowTransition.Connect)
            }
            on<FlowEvent.RetryAttempt> { dontTransition(FlowTransition.Retry(it.attempt)) }
            on(any(FlowEvent.CancelEvent::class.java), CancelHandler(this))
            on(any(FlowEvent.FailureEvent::class.java), FailureHandler(this))
            on(any(FlowEvent.StreamerFailed::class.java), StreamerFailedHandler(this))
        }
        state<FlowState.Streaming>(StreamingStateConfigurer)
        state<FlowState.AwaitingVerdict>(AwaitingVerdictConfigurer)
        state<FlowState.VerdictReceived> {
            on(any(FlowEvent.FailureEvent::class.java), VerdictFailureHandler(this))
            on<FlowEvent.Idle> { dontTransition(FlowTransition.Release) }
            on<FlowEvent.StreamerStopped> { transitionTo(FlowState.FlowDone, FlowTransition.Emit) }
            on<FlowEvent.StreamerFailed> { transitionTo(FlowState.FlowDone, FlowTransition.Emit) }
        }
        state<FlowState.FlowDone>(DoneStateConfigurer)
        onTransition(TransitionHandler(this, this@CaptureStateHolder, dispatcher))
    }

    /** Hands the flows' events to the state machine until the holder stops. */
    fun start() {
        launch { flowHolder.byteEvents.collect(ByteEventCollector(this@CaptureStateHolder)) }
        launch { flowHolder.cameraStatusEvents.collect(CameraEventCollector(this, this@CaptureStateHolder)) }
        launch { flowHolder.nativeEvents.collect(StreamerEventCollector(this, this@CaptureStateHolder)) }
        launch { flowHolder.previewSize.filterNotNull().collect(SizeEventCollector(this@CaptureStateHolder)) }
        launch { viewEvents.collect(ViewEventCollector(this, this@CaptureStateHolder)) }
        launch { encoderEvents.collect(EncoderEventCollector(this, this@CaptureStateHolder)) }
        launch { scannerEvents.collect(ScannerEventCollector(this, this@CaptureStateHolder)) }
    }

    /** Closes the stream if it is open; [stop] then ends the holder's work. */
    override fun doStop() {
        connection?.close("stopped")
        connection = null
        dispatcher.close()
    }

    internal fun flows(): FlowHolder = flowHolder

    internal fun controller(): Controller = captureController

    /** The server's progress, 0 to 1. */
    internal fun currentProgress(): Double = progress

    /**
     * A message from the server: acknowledged, then read as its progress or its verdict.
     */
    internal fun processBytes(bytes: ByteArray) {
        val message = AckMessageOuterClass.AckMessage.parseFrom(bytes)
        received++
        connection?.send(ProtoJsonConverter.buildAckMessage(received, message.ackId).toByteArray())
        val data = ProtoJsonConverter.structToJson(message.data.structValue)
        if (data.has("passed")) {
            val verdict = FlowEvent.VerdictEvent.Verdict(data.getBoolean("passed"), data.optString("reason"))
            stateMachine.transition(FlowEvent.VerdictEvent(verdict))
        } else if (data.has("progress")) {
            stateMachine.transition(FlowEvent.ProgressEvent(data.getDouble("progress")))
        }
    }

    internal suspend fun update(update: FlowTransition.Update) {
        progress = update.progress
        flowHolder.publicEvents.emit(PublicEvent.Progress(progress))
    }

    /** Closes the stream, once, when the capture is cancelled. */
    internal fun claimOnce(source: ClaimSource) {
        if (cancelled) return
        cancelled = true
        connection?.close("cancelled by $source")
        connection = null
    }

    internal fun claim(source: ClaimSource) {
        captureController.release()
        handler.handle(JalleLor.Canceler(source))
    }

    internal suspend fun emitVoid(@Suppress("UNUSED_PARAMETER") emit: FlowTransition.Emit) {
        streamClosed.emit(Unit)
    }

    /** The streamer tries again: the caller hears that the capture is connecting. */
    internal suspend fun retry(@Suppress("UNUSED_PARAMETER") retry: FlowTransition.Retry) {
        flowHolder.state.emit(JalleLorState.Connecting)
    }

    /** Waits for the stream to close, then hands the verdict of [event] on. */
    internal suspend fun deliverVerdict(event: FlowEvent) {
        streamClosed.take(1).collect(FlowEmitter(this, event))
    }

    /** Drops what the capture has streamed so far. */
    internal fun restart() {
        streaming?.cancel()
        streaming = null
        progress = 0.0
        streamClosed.resetReplayCache()
    }

    internal fun reportFailure(error: JalleLorException) {
        flowHolder.errorMessages.tryEmit(error.message ?: error.toString())
    }

    internal fun reportFatal(error: JalleLorException) {
        captureController.release()
        handler.handle(error)
    }

    /** Reports the capture's stage to the server, with the metrics of that stage. */
    internal fun emitEventType(type: EventType) {
        val json = events.createEventJson(type) ?: return
        connection?.send(json.toString().toByteArray())
    }

    /** Streams the frames, from the first, on the open connection. */
    internal fun startStreaming() {
        streaming?.cancel()
        streaming = launch { frames.collect { connection?.send(it) } }
    }

    companion object {
        internal fun handlerOf(holder: CaptureStateHolder): Handler = holder.handler
    }
}
