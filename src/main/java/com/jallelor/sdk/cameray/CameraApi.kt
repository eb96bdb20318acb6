package com.jallelor.sdk.cameray

/**
 * The camera API that delivers the frames.
 */
enum class CameraApi {
    CAMERA1,
    CAMERA2,
}
