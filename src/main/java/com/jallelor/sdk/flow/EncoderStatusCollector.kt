package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.Pipeline.DebugKey
internal class EncoderStatusCollector(private val owner: Pipeline) {

    suspend fun emitEncoderState(encoderType: String) {
        owner.statuses[DebugKey.ENCODER.ordinal] = "Encoder: $encoderType"
        // The emitted label is fixed; encoderType is kept only in the ENCODER slot.
        owner.emitStatus("encoderType")
    }
}
