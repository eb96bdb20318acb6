/*
 * Awaits a private companion routine and ignores both arguments. invoke sets stateSlot, which
 * ThisSuspend then reads to derive stateIndex and pick its branches.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.codec.CodecSelector

/**
 * Suspending handler taking a [Unit] value and a [CodecSelector]; neither argument is used.
 */
internal class ThisSuspendLambda {

    suspend operator fun invoke(value: Unit, codecSelector: CodecSelector) {
        val masked = stateIndex and 65
        val merged = -(-((stateIndex xor 65) or masked))
        // Equals stateIndex + 65: from 1 this is 66, which is even, so reqCall is 1 and the
        // division is skipped.
        val next = (masked and merged) + (merged or masked)
        stateSlot = next % 128
        val reqCall = if ((next % 2) != 0) 0 else 1
        ThisSuspend()
        if (reqCall != 1) {
            (48 / 0)
        }
    }

    companion object {
        // Counters that steer the branches below.
        private var stateSlot = 0
        private var stateIndex = 1

        private suspend fun ThisSuspend() {
            val masked = stateSlot and 39
            val merged = (stateSlot xor 39) or masked
            val step = (masked and merged) + (merged or masked)
            stateIndex = step % 128
            val low = stateSlot and 17
            // Equals stateSlot + 17: 66 + 17 = 83, which is odd, so the division is skipped.
            val next = low - (-(-((stateSlot xor 17) or low))).inv() - 1
            stateIndex = next % 128
            if ((next % 2) == 0) {
                (14 / 0)
            }
            val lowBits = stateSlot and 11
            // Equals stateSlot + 11: 66 + 11 = 77, which is odd, so no exception.
            val after = ((stateSlot or 11) and lowBits.inv()) + (lowBits shl 1)
            stateIndex = after % 128
            if ((after % 2) == 0) {
                throw NullPointerException()
            }
        }
    }
}
