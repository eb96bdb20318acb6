package com.jallelor.sdk.camera

import android.graphics.SurfaceTexture

/**
 * What a camera asks of the session that runs it.
 */
sealed class CameraEvent {
    /** A frame is ready in [texture]. */
    class FrameReady(val texture: SurfaceTexture) : CameraEvent()
    object StopEvent : CameraEvent()
    object StartEvent : CameraEvent()
    class CameraFailureEvent(val cause: Throwable) : CameraEvent()
}
