package com.jallelor.sdk.frames

import android.graphics.Bitmap

/**
 * Holds the camera's latest frame until the camera stops.
 */
class FrameHolder {
    @Volatile
    var frame: Bitmap? = null

    fun reset() {
        frame = null
    }
}
