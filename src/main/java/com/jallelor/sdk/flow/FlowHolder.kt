/*
 * Gathers the SDK's shared observable state and event streams into one FlowProvider, so every
 * producer and collector reaches the same flow instances. Lasting values are MutableStateFlows,
 * most starting at null, which keep only the latest value and skip a repeat of an equal value.
 * One-off events are MutableSharedFlows with a small extra buffer and DROP_OLDEST, so tryEmit
 * never suspends and always succeeds. When a subscriber lags, the oldest pending item is lost
 * instead of blocking the emitter.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.device.DeviceCheckStep
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.codec.CodecSelector
import com.jallelor.sdk.events.ActionState
import com.jallelor.sdk.events.ByteEvent
import com.jallelor.sdk.events.CaseEvent
import com.jallelor.sdk.events.CameraEvent
import com.jallelor.sdk.events.CameraEvent2
import com.jallelor.sdk.events.ConstEvent
import com.jallelor.sdk.events.DefaultEvent
import com.jallelor.sdk.events.DoubleEvent
import com.jallelor.sdk.events.FlowProvider
import com.jallelor.sdk.events.NativeEvent
import com.jallelor.sdk.events.PublicEvent
import com.jallelor.sdk.events.RequestEvent
import com.jallelor.sdk.events.ThrowsEvent
import com.jallelor.sdk.events.check.FaceCheckState
import com.jallelor.sdk.events.check.ThisDoEvent
import com.jallelor.sdk.events.check.ThisNewEvent
import com.jallelor.sdk.events.quality.DoEvent
import com.jallelor.sdk.events.quality.FaceQualityState
import com.jallelor.sdk.events.quality.ForEvent
import com.jallelor.sdk.events.quality.IntEvent
import com.jallelor.sdk.face.model.FaceFeature
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The state flow comes from the constructor rather than being created here, so whoever builds the
 * holder keeps writing to the same instance that collectors observe.
 */
internal class FlowHolder(
    private val _state: MutableStateFlow<JalleLorState>
) : FlowProvider {

    /**
     * Returns the constructor's flow itself, not a copy, so writes through either reference reach
     * the same collectors.
     */
    override val state: MutableStateFlow<JalleLorState> = _state

    /**
     * Collectors of surfaceEvents receive null rather than a texture. With a buffer of one and
     * DROP_OLDEST, this replaces any texture still waiting for delivery. Since that flow has no
     * replay, the null is not kept when nobody is subscribed.
     */
    override fun notifyTextureReset() {
        surfaceEvents.tryEmit(null)
    }

    /**
     * Stays null until a device check step is set, so collectors must handle the null start value.
     */
    override val pendingResult = MutableStateFlow<DeviceCheckStep?>(null)
    override val cameraSession = MutableStateFlow<CameraState?>(null)
    override val previewSize = MutableStateFlow<Size?>(null)

    // A state flow starting at null, exposed as a shared flow
    override val frameCounter: MutableSharedFlow<Int?> = MutableStateFlow<Int?>(null)
    override val codecSelector = MutableStateFlow<CodecSelector?>(null)
    override val message = MutableStateFlow<String?>(null)
    override val cameraApi = MutableStateFlow<CameraApi?>(null)
    override val faceQuality = MutableStateFlow<FaceQualityState?>(null)
    override val displayOrientation = MutableStateFlow<Orientation?>(null)
    override val sensorOrientation = MutableStateFlow<Orientation?>(null)

    override val faceCheck = MutableStateFlow<FaceCheckState?>(null)
    override val targetSize = MutableStateFlow<Size?>(null)
    override val action = MutableStateFlow<ActionState?>(null)
    override val statusText = MutableStateFlow<String?>(null)
    override val previewBitmap = MutableStateFlow<Bitmap?>(null)
    override val token = MutableStateFlow("")
    /**
     * Starts at 10,000 ms, which is ten seconds, until another value is set.
     */
    override val timeoutMillis = MutableStateFlow(10_000L)
    /**
     * Starts with an empty set of options.
     */
    override val options = MutableStateFlow(SessionOptions(emptySet()))
    override val progress = MutableStateFlow<Int?>(null)
    override val maskBitmap = MutableStateFlow<Bitmap?>(null)

    /**
     * Holds at most one undelivered item per slow subscriber. For example, if textures A then B
     * are emitted before collection, only B is delivered.
     */
    override val surfaceEvents = MutableSharedFlow<SurfaceTexture?>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val faceFeatures = MutableSharedFlow<FaceFeature>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val errorMessages = MutableSharedFlow<String>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Up to 10 failures can wait for a slow subscriber. The 11th failure drops the oldest one.
     */
    override val failures = MutableSharedFlow<ErrorEvent>(
        extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * A buffer of 36 lets bursts of requests queue up. The 37th item emitted before the slowest
     * subscriber catches up pushes out the first.
     */
    override val requests = MutableSharedFlow<RequestEvent>(
        extraBufferCapacity = 36, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val caseEvents = MutableSharedFlow<CaseEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val byteEvents = MutableSharedFlow<ByteEvent>(
        extraBufferCapacity = 36, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val publicEvents = MutableSharedFlow<PublicEvent>(
        extraBufferCapacity = 36, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val nativeEvents = MutableSharedFlow<NativeEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val cameraStatusEvents = MutableSharedFlow<CameraEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val newEvents = MutableSharedFlow<CameraEvent2>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val cameraEvents = MutableSharedFlow<com.jallelor.sdk.camera.CameraEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val constEvents = MutableSharedFlow<ConstEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val doubleEvents = MutableSharedFlow<DoubleEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val doEvents = MutableSharedFlow<DoEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val intEvents = MutableSharedFlow<IntEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val forEvents = MutableSharedFlow<ForEvent>(
        extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val thisDoEvents = MutableSharedFlow<ThisDoEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val thisNewEvents = MutableSharedFlow<ThisNewEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Up to 12 session events can wait for a slow subscriber before the oldest one is discarded.
     */
    override val sessionEvents = MutableSharedFlow<SessionEvent>(
        extraBufferCapacity = 12, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * This is the only stream here with replay. A new subscriber first receives the last 3 default
     * events. Replay plus extra capacity lets a slow subscriber fall 6 items behind before the
     * oldest is dropped. Unlike the other event streams, events emitted with no subscribers are
     * still kept for replay.
     */
    override val defaultEvents = MutableSharedFlow<DefaultEvent>(
        replay = 3, extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Like most of the other event streams here, it keeps nothing for late subscribers and holds 3
     * pending items per slow subscriber.
     */
    override val throwsEvents = MutableSharedFlow<ThrowsEvent>(
        extraBufferCapacity = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
