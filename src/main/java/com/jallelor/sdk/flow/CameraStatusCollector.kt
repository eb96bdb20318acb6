package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CaptureData
import com.jallelor.sdk.flow.Pipeline.DebugKey

internal class CameraStatusCollector(private val owner: Pipeline) {

    suspend fun emitCameraState(captureData: CaptureData?) {
        // A null captureData is stored as "N/A" in this status slot.
        owner.statuses[DebugKey.CAMERA_SDK.ordinal] = "Camera: ${captureData ?: "N/A"}"
        owner.emitStatus("cameraSDK $captureData")
    }
}
