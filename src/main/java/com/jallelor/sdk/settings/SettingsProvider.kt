package com.jallelor.sdk.settings

import android.util.Size
import com.jallelor.sdk.cameray.CameraApi

/**
 * What the camera offers, as the capture's settings read it.
 */
class SettingsProvider {
    var sizes: List<Size> = emptyList()
        private set
    var cameraApi: CameraApi? = null
        private set

    fun setSupportedSizes(sizes: List<Size>) {
        this.sizes = sizes
    }

    fun setCaptureData(captureData: CameraApi) {
        cameraApi = captureData
    }
}
