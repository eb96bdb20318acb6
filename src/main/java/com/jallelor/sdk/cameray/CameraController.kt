package com.jallelor.sdk.cameray

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.camera.CameraEvent
import com.jallelor.sdk.capture.CameraRequest

/**
 * One camera: it opens on [start], draws its frames into the attached texture and reports to its
 * [Listener].
 */
interface CameraController {
    val supportedSizes: List<Size>
    val cameraApi: CameraApi
    val cameraState: CameraState

    fun handle(request: CameraRequest)

    /** [action] runs once the camera has stopped. */
    fun setStopAction(action: () -> Unit)
    fun attachTexture(texture: SurfaceTexture)
    fun processTexture(texture: SurfaceTexture)
    fun start()
    fun stop()

    interface Listener {
        fun onStateChanged(cameraState: CameraState, size: Size)
        fun onFailure(throwable: Exception)
        fun onErrorState(reason: Failure, throwable: Exception?)
        fun onTorchChanged(on: Boolean)
        fun onCaptureData(captureData: CaptureUpdate)
        fun onEvent(event: CameraEvent?)
        fun onStop()
    }

    enum class Failure {
        OPEN_FAILED,
    }
}
