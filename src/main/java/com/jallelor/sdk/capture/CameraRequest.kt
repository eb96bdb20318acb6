package com.jallelor.sdk.capture

/**
 * What the capture asks of the camera.
 */
sealed class CameraRequest {
    /** Take a picture. */
    object Capture : CameraRequest()
    class Torch(val on: Boolean) : CameraRequest()
}
