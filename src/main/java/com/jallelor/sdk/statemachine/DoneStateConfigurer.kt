/*
 * Serves as the configuration function for the FlowDone state builder and registers nothing on it.
 * init, invoke and configureDone share two counters; each derives one counter from the other and
 * branches on its parity, so a call depends on what earlier calls left.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Configures the [CaptureStateHolder.FlowState.FlowDone] state; no transitions are registered for it.
 */
internal object DoneStateConfigurer :
    (StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.FlowDone>) -> Unit {
    // Counters that steer the branches below.
    private var stateSlot = 0
    private var stateIndex = 1

    init {
        // From stateSlot 0, shifted is 112 and next is -2 + 113 = 111, so stateIndex starts at 111
        // and the odd branch skips the throw.
        val shifted = (stateSlot xor 0x70) + ((stateSlot and 0x70) shl 1)
        val next = ((shifted or -1) shl 1) - shifted.inv()
        stateIndex = next % 128
        if ((if ((next % 2) == 0) 44 else 54) == 44) {
            throw NullPointerException()
        }
    }

    override fun invoke(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.FlowDone>
    ) {
        // Sum of stateIndex and 99: 111 + 99 = 210, so stateSlot is 82.
        val next = (stateIndex xor 99) + ((stateIndex and 99) shl 1)
        stateSlot = next % 128
        this.configureDone(stateBuilder)
        val current = stateSlot
        val mixed = (((current and 57.inv()) or (current.inv() and 57)) - ((current and 57) shl 1).inv()) - 1
        stateIndex = mixed % 128
        val reqCall = if ((mixed % 2) != 0) 0 else 1
        if (reqCall != 0) {
            (36 / 0)
        }
    }

    fun configureDone(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.FlowDone>
    ) {
        val masked = stateSlot and 9
        val merged = (stateSlot xor 9) or masked
        // Sum of stateSlot and 9: 82 + 9 = 91, which is odd, so flag is 5 and the method returns.
        val next = (masked xor merged) + ((merged and masked) shl 1)
        stateIndex = next % 128
        val flag = if ((next % 2) == 0) 71 else 5
        if (flag == 5) {
            return
        }
        throw NullPointerException()
    }
}
