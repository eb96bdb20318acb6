package com.jallelor.sdk.settings

import android.util.Size
import com.jallelor.sdk.cameray.CaptureData

/**
 * What the camera offers, as the capture's settings read it.
 */
class SettingsProvider {
    var sizes: List<Size> = emptyList()
        private set
    var cameraApi: CaptureData? = null
        private set

    fun setSupportedSizes(sizes: List<Size>) {
        this.sizes = sizes
    }

    fun setCaptureData(captureData: CaptureData) {
        cameraApi = captureData
    }
}
