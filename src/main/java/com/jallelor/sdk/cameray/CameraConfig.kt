package com.jallelor.sdk.cameray

/**
 * The size, in pixels, of the frames that the camera delivers.
 */
class CameraConfig(val width: Int, val height: Int)
