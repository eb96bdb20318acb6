/*
 * Declares the shared flows and state flows that the parts of one capture read and write. State
 * flows keep only their latest value, and most hold nullable types, so null reads as not yet
 * known; state, token, timeoutMillis and options are the non-null ones. Shared flows carry one-off
 * events and have no current value to read. notifyTextureReset is the interface's only function.
 */
package com.jallelor.sdk.events

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.codec.CodecSelector
import com.jallelor.sdk.device.DeviceCheckStep
import com.jallelor.sdk.events.check.FaceCheckState
import com.jallelor.sdk.events.check.ThisDoEvent
import com.jallelor.sdk.events.check.ThisNewEvent
import com.jallelor.sdk.events.quality.DoEvent
import com.jallelor.sdk.events.quality.FaceQualityState
import com.jallelor.sdk.events.quality.ForEvent
import com.jallelor.sdk.events.quality.IntEvent
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.flow.ErrorEvent
import com.jallelor.sdk.flow.SessionEvent
import com.jallelor.sdk.flow.SessionOptions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The flows that connect the parts of one capture.
 */
interface FlowProvider {
    /**
     * Published connection state; as a StateFlow, setting the same value again does not re-notify
     * collectors.
     */
    val state: MutableStateFlow<JalleLorState>

    /** Tells the surface's collectors that the texture is gone. */
    fun notifyTextureReset()

    /**
     * Holds the device check step awaiting resolution, or null when none is pending.
     */
    val pendingResult: MutableStateFlow<DeviceCheckStep?>
    val cameraSession: MutableStateFlow<CameraState?>
    val previewSize: MutableStateFlow<Size?>
    /**
     * A shared flow rather than a state flow, so equal counts in a row each reach collectors; its
     * values may be null.
     */
    val frameCounter: MutableSharedFlow<Int?>
    val codecSelector: MutableStateFlow<CodecSelector?>
    val message: MutableStateFlow<String?>
    val cameraApi: MutableStateFlow<CameraApi?>
    val faceQuality: MutableStateFlow<FaceQualityState?>
    val displayOrientation: MutableStateFlow<Orientation?>
    val sensorOrientation: MutableStateFlow<Orientation?>
    val faceCheck: MutableStateFlow<FaceCheckState?>
    val targetSize: MutableStateFlow<Size?>
    val action: MutableStateFlow<ActionState?>
    val statusText: MutableStateFlow<String?>
    val previewBitmap: MutableStateFlow<Bitmap?>
    /**
     * Non-null, so an implementation must seed it with a starting token.
     */
    val token: MutableStateFlow<String>
    val timeoutMillis: MutableStateFlow<Long>
    val options: MutableStateFlow<SessionOptions>
    val progress: MutableStateFlow<Int?>
    val maskBitmap: MutableStateFlow<Bitmap?>

    val surfaceEvents: MutableSharedFlow<SurfaceTexture?>
    val faceFeatures: MutableSharedFlow<FaceFeature>
    val errorMessages: MutableSharedFlow<String>
    val failures: MutableSharedFlow<ErrorEvent>
    val requests: MutableSharedFlow<RequestEvent>
    val caseEvents: MutableSharedFlow<CaseEvent>
    /**
     * Raw bytes received from the streaming server, wrapped one message per event.
     */
    val byteEvents: MutableSharedFlow<ByteEvent>
    val publicEvents: MutableSharedFlow<PublicEvent>
    /**
     * Streamer client events such as started, connected, retry and timeout.
     */
    val nativeEvents: MutableSharedFlow<NativeEvent>
    /**
     * Two camera event types share a name: this flow carries events.CameraEvent, the camera's
     * error states.
     */
    val cameraStatusEvents: MutableSharedFlow<CameraEvent>
    val newEvents: MutableSharedFlow<CameraEvent2>
    /**
     * This one carries camera.CameraEvent: ready frames, start, stop and failures.
     */
    val cameraEvents: MutableSharedFlow<com.jallelor.sdk.camera.CameraEvent>
    val constEvents: MutableSharedFlow<ConstEvent>
    val doubleEvents: MutableSharedFlow<DoubleEvent>
    val doEvents: MutableSharedFlow<DoEvent>
    val intEvents: MutableSharedFlow<IntEvent>
    val forEvents: MutableSharedFlow<ForEvent>
    val thisDoEvents: MutableSharedFlow<ThisDoEvent>
    val thisNewEvents: MutableSharedFlow<ThisNewEvent>
    val sessionEvents: MutableSharedFlow<SessionEvent>
    val defaultEvents: MutableSharedFlow<DefaultEvent>
    val throwsEvents: MutableSharedFlow<ThrowsEvent>
}
