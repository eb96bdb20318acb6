package com.jallelor.sdk.flow

internal class LightingDebugEmitter(private val owner: Pipeline) {
    suspend fun emitLightingDebug(value: String) {
        // Store the latest lighting detector output in its debug slot before notifying
        owner.statuses[Pipeline.DebugKey.LIGHTING_DETECTOR.ordinal] = value
        owner.emitStatus("lightingDetectorDebug")
    }
}
