/*
 * Forwards user-interface ViewEvents to presenter.stateMachine. A failure becomes
 * FlowEvent.Failure, a close becomes ScreenClosed, and a cancel becomes Cancel from
 * ClaimSource.USER. Other events only advance two companion counters shared by all instances. Each
 * call first calls CoroutineHelper.logTag(scope) and ends by setting phase to cursor + 113, so
 * phase values written inside the branches do not outlast the call.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.ClaimSource
import com.jallelor.sdk.events.ViewEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles events from user interface.
 */
internal class ViewEventCollector(
    private val scope: CoroutineScope,
    private val presenter: CaptureStateHolder
) : FlowCollector<ViewEvent> {
    companion object {
        // Shared counters; the parity of their values selects some of the paths taken in emit.
        private var cursor = 1
        private var phase = 0
    }

    override suspend fun emit(value: ViewEvent) {
        val start = cursor
        val startBoth = start and 0x4b
        // Equals cursor + 75. With cursor 1, phase becomes 76.
        val startSum = ((start or 0x4b) and startBoth.inv()) + (startBoth shl 1)
        phase = startSum % 128
        CoroutineHelper.logTag(scope)
        "Received: view " + value
        if (value is ViewEvent.ViewFailed) {
            presenter.stateMachine.transition(FlowEvent.Failure(value.exception))
            // Makes cursor grow by 92 per failure, for example from 1 to 93.
            val next = phase + 18 - 1
            cursor = next % 128
        } else if (value is ViewEvent.ViewClosed) {
            val current = cursor
            // Equals cursor + 63, so it is odd exactly when cursor is even. ScreenClosed
            // is sent on both paths.
            val next = (current and 0x3f) - (current or 0x3f).inv() - 1
            phase = next % 128
            // An even cursor makes emit throw NullPointerException right after the transition
            // instead of returning.
            if (next % 2 != 0) {
                presenter.stateMachine.transition(FlowEvent.ScreenClosed)
                throw NullPointerException()
            }
            presenter.stateMachine.transition(FlowEvent.ScreenClosed)
        } else if (value is ViewEvent.ViewCancelled) {
            presenter.stateMachine.transition(FlowEvent.Cancel(ClaimSource.USER))
            val current = cursor
            // Equals cursor + 61.
            val next = ((current and 0x3d.inv()) or (current.inv() and 0x3d)) - ((current and 0x3d) shl 1).inv() - 1
            phase = next % 128
        }
        val end = cursor
        val endBoth = end and 0x71
        // Equals cursor + 113.
        val endSum = ((end or 0x71) and endBoth.inv()) + (endBoth shl 1)
        phase = endSum % 128
    }
}
