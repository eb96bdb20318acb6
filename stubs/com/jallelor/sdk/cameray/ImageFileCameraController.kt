// Stand-in for the device's camera (no camera here): a CameraController whose picture is the image
// file named by the system property jallelor.camera.image. It opens, stops, takes pictures and
// switches the torch as a camera would; it draws nothing into the texture.
package com.jallelor.sdk.cameray

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.camera.CameraEvent
import com.jallelor.sdk.capture.CameraRequest
import java.io.File
import java.io.IOException

/**
 * start decodes the image file and reports OPEN with the image's size; if the file is missing or
 * unreadable, it reports OPEN_FAILED and the failure, and the state stays CLOSED. A capture hands
 * back that bitmap, and stop clears it, calls onStop and runs any pending stop action once.
 */
internal class ImageFileCameraController(
    private val listener: CameraController.Listener,
    private val imagePath: String? = System.getProperty("jallelor.camera.image"),
) : CameraController {

    private var picture: Bitmap? = null
    private var texture: SurfaceTexture? = null
    private var stopAction: (() -> Unit)? = null

    override val supportedSizes: List<Size>
        get() {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            imagePath?.let { BitmapFactory.decodeFile(it, options) }
            return if (options.outWidth > 0) listOf(Size(options.outWidth, options.outHeight)) else emptyList()
        }
    override val cameraApi = CameraApi.CAMERA2
    override var cameraState = CameraState.CLOSED
        private set

    override fun handle(request: CameraRequest) {
        when (request) {
            is CameraRequest.Capture -> picture?.let { listener.onCaptureData(CaptureUpdate(it)) }
            is CameraRequest.Torch -> listener.onTorchChanged(request.on)
        }
    }

    /** Runs [action] at once when the camera is already closed. */
    override fun setStopAction(action: () -> Unit) {
        if (cameraState == CameraState.CLOSED) action() else stopAction = action
    }

    override fun attachTexture(texture: SurfaceTexture) {
        this.texture = texture
        if (cameraState == CameraState.OPEN) listener.onEvent(CameraEvent.FrameReady(texture))
    }

    override fun processTexture(texture: SurfaceTexture) {
        check(texture === this.texture) { "Not the attached texture" }
    }

    override fun start() {
        val bitmap = imagePath?.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) {
            val e = IOException("No camera image: $imagePath")
            listener.onErrorState(CameraController.Failure.OPEN_FAILED, e)
            listener.onFailure(e)
            return
        }
        picture = bitmap
        cameraState = CameraState.OPEN
        listener.onStateChanged(cameraState, Size(bitmap.width, bitmap.height))
        texture?.let { listener.onEvent(CameraEvent.FrameReady(it)) }
    }

    override fun stop() {
        if (cameraState == CameraState.CLOSED) return
        cameraState = CameraState.CLOSED
        picture = null
        listener.onStop()
        stopAction?.invoke()
        stopAction = null
    }
}
