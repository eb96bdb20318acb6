package com.jallelor.sdk.cameray

/**
 * The camera API that delivers the frames.
 */
enum class CaptureData {
    CAMERA1,
    CAMERA2,
}
