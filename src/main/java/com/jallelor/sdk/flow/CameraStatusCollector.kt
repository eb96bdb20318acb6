package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.flow.Pipeline.DebugKey

internal class CameraStatusCollector(private val owner: Pipeline) {

    suspend fun emitCameraState(cameraApi: CameraApi?) {
        // A null cameraApi is stored as "N/A" in this status slot.
        owner.statuses[DebugKey.CAMERA_SDK.ordinal] = "Camera: ${cameraApi ?: "N/A"}"
        owner.emitStatus("cameraSDK $cameraApi")
    }
}
