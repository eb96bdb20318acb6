/*
 * Turns each NativeEvent from the streamer client into the matching CaptureStateHolder FlowEvent
 * and passes it to presenter.stateMachine.transition, after calling CoroutineHelper.logTag(scope).
 * Two counters in the companion object are shared by every instance and rewritten on each emit.
 * Their parity decides whether emit returns normally or throws NullPointerException, so the
 * outcome of a call depends on the values earlier calls left behind. Event types not handled below
 * cause no transition and only advance the counters.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.events.NativeEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles events from streamer client.
 */
internal class StreamerEventCollector(
    private val scope: CoroutineScope,
    private val presenter: CaptureStateHolder
) : FlowCollector<NativeEvent> {
    companion object {
        // Shared counters; the parity of their values selects some of the paths taken in emit.
        private var cursor = 1
        private var phase = 0
    }

    override suspend fun emit(value: NativeEvent) {
        val start = phase
        val startBoth = start and 0x35
        // Works out to phase + 53, so startNext is odd exactly when phase is even. With phase 0 it
        // is 53, and the mapping path below runs.
        val startNext = (((start xor 0x35) or startBoth) shl 1) - ((start or 0x35) and startBoth.inv())
        cursor = startNext % 128
        // An odd phase skips all mapping and ends in the NullPointerException at the bottom of
        // emit.
        if (startNext % 2 != 0) {
            CoroutineHelper.logTag(scope)
            "Received: streamer " + value
            // Stays null only for event types not matched below, and those skip the state machine
            // transition.
            val flowEvent: FlowEvent?
            if (value is NativeEvent.StreamerStarted) {
                flowEvent = FlowEvent.StreamerStarted
                val current = phase
                // Equals phase + 69.
                val next = ((current or 0x45) shl 1) - (current xor 0x45)
                cursor = next % 128
            } else if (value is NativeEvent.StreamerStopped) {
                val current = cursor
                val mixed = current xor 0x11
                val carry = -(-((current and 0x11) shl 1))
                // Adds 17 to cursor. For example, cursor 53 gives phase 70, and then cursor
                // becomes 101.
                val next = (mixed xor carry) + ((carry and mixed) shl 1)
                phase = next % 128
                flowEvent = FlowEvent.StreamerStopped
                val after = phase + 31
                cursor = after % 128
            } else if (value is NativeEvent.StreamerConnected) {
                flowEvent = FlowEvent.Connected(value.connection)
                val current = phase
                // Equals phase + 117.
                val next = ((current and 0x75.inv()) or (current.inv() and 0x75)) - ((current and 0x75) shl 1).inv() - 1
                cursor = next % 128
            } else if (value is NativeEvent.StreamerFailed) {
                flowEvent = FlowEvent.StreamerFailed(value.error)
                val current = phase
                val left = ((current xor 0x69) or (current and 0x69)) shl 1
                val right = -((current.inv() and 0x69) or (current and 0x69.inv()))
                // This is left plus right, which comes to phase + 105.
                val next = ((left or right) shl 1) - (right xor left)
                cursor = next % 128
            } else if (value is NativeEvent.StreamerIdle) {
                val current = cursor
                val both = current and 0x75
                val left = ((current xor 0x75) or both) shl 1
                val right = -((current or 0x75) and both.inv())
                // Equals cursor + 117. An even cursor makes it odd, and StreamerIdle then throws
                // before any transition. With cursor 53 the result is 170, phase becomes 42, and
                // Idle is sent.
                val next = ((left or right) shl 1) - (right xor left)
                phase = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                flowEvent = FlowEvent.Idle
            } else if (value is NativeEvent.StreamerRetry) {
                flowEvent = FlowEvent.RetryAttempt(value.attempt)
                val current = cursor
                // Equals cursor + 101.
                val next = (((current xor 0x65) or (current and 0x65)) shl 1) - ((current.inv() and 0x65) or (current and 0x65.inv()))
                phase = next % 128
            } else if (value is NativeEvent.StreamerError) {
                flowEvent = FlowEvent.Failure(value.exception)
                val current = phase
                val both = current and 0x4d
                // Equals phase + 77.
                val next = ((current or 0x4d) and both.inv()) + (both shl 1)
                cursor = next % 128
            } else if (value is NativeEvent.StreamerTimeout) {
                // Timeouts are reported as a Failure wrapping a NetworkException built from the
                // presenter's context.
                flowEvent = FlowEvent.Failure(NetworkException(presenter.context, "Claim timeout, socket disconnected"))
                val current = cursor
                val both = current and 0x2f
                val either = (current xor 0x2f) or both
                // Equals cursor + 47.
                val next = ((both or either) shl 1) - (either xor both)
                phase = next % 128
            } else {
                val current = phase
                // Equals phase + 97.
                val next = ((current and 0x61.inv()) or (current.inv() and 0x61)) + ((current and 0x61) shl 1)
                cursor = next % 128
                flowEvent = null
            }
            if (flowEvent == null) {
                val current = cursor
                // This value is overwritten on the next line, which leaves phase at cursor + 69.
                phase = (((current and 0x21.inv()) or (current.inv() and 0x21)) + ((current and 0x21) shl 1)) % 128
                phase = (((current and 0x45.inv()) or (current.inv() and 0x45)) + ((current and 0x45) shl 1)) % 128
            } else {
                // This is the only place the state machine is driven, and it runs only for a
                // mapped event.
                presenter.stateMachine.transition(flowEvent)
                val current = phase
                val both = current and 0x25
                val left = (current or 0x25) and both.inv()
                val right = both shl 1
                // Equals phase + 37.
                cursor = ((left xor right) + ((left and right) shl 1)) % 128
            }
            val shifted = phase + 12
            // end is phase + 11, so an even phase returns normally and an odd one throws. Starting
            // from phase 0 with StreamerStarted, end is 11 and emit returns.
            val end = shifted.inv() + ((shifted and 0.inv()) shl 1)
            cursor = end % 128
            if (end % 2 != 0) {
                return
            }
            throw NullPointerException()
        }
        CoroutineHelper.logTag(scope)
        "Received: streamer " + value
        throw NullPointerException()
    }
}
