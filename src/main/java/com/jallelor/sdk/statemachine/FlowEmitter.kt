package com.jallelor.sdk.statemachine

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that, on each emitted value, hands the payload of its
 * [CaptureStateHolder.FlowEvent.VerdictEvent] to the handler of the owning [CaptureStateHolder].
 */
class FlowEmitter(
    private val owner: CaptureStateHolder,
    private val event: CaptureStateHolder.FlowEvent,
) : FlowCollector<Unit> {

    companion object {
        // Counters that steer the branch in emit.
        private var s_stateSlot = 0
        private var s_stateIndex = 1
    }

    override suspend fun emit(value: Unit) {
        val sum = (s_stateIndex and 24) + (s_stateIndex or 24)
        // s_stateIndex is never reassigned, so next is 1 + 24 - 1 = 24. That is even, so the first
        // branch runs.
        val next = (sum and 0.inv()) + (sum or -1)
        s_stateSlot = next % 128
        if ((if ((next % 2) != 0) 0 else 1) != 0) {
            // The cast throws ClassCastException unless event is a VerdictEvent.
            CaptureStateHolder.handlerOf(owner).handle((event as CaptureStateHolder.FlowEvent.VerdictEvent).payload().value())
            return
        }
        CaptureStateHolder.handlerOf(owner).handle((event as CaptureStateHolder.FlowEvent.VerdictEvent).payload().value())
        throw NullPointerException()
    }
}
