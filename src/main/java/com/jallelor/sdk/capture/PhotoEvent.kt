package com.jallelor.sdk.capture

import com.jallelor.sdk.cameray.CaptureUpdate

/**
 * What the camera answers to a [CameraRequest].
 */
sealed class PhotoEvent {
    class Torch(val on: Boolean) : PhotoEvent()
    class Capture(val update: CaptureUpdate) : PhotoEvent()
}
