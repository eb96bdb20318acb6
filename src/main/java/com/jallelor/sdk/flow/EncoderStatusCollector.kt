package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.Pipeline.DebugKey
internal class EncoderStatusCollector(private val owner: Pipeline) {

    suspend fun emitEncoderState(s: String) {
        owner.statuses[DebugKey.ENCODER.ordinal] = "Encoder: $s"
        // The emitted label is fixed; s is kept only in the ENCODER slot.
        owner.emitStatus("encoderType")
    }
}
