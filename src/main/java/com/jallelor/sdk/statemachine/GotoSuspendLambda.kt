/*
 * Awaits a private companion routine and ignores its arguments. invoke and gotoState share two
 * counters in the companion: invoke writes stateIndex, and gotoState reads it to choose its
 * branches.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.device.DeviceCheckStep

/**
 * Suspending handler taking a [DeviceCheckStep] and a [CameraState]; neither argument is used.
 */
internal class GotoSuspendLambda {

    suspend operator fun invoke(checkStep: DeviceCheckStep, cameraState: CameraState) {
        // Sum of stateSlot and 109: from 0 this is 109, which is odd, so flag is 19 and the call
        // returns after gotoState.
        val next = ((stateSlot xor 109) - ((stateSlot and 109) shl 1).inv()) - 1
        stateIndex = next % 128
        val flag = if ((next % 2) == 0) 91 else 19
        if (flag == 19) {
            gotoState()
            return
        }
        gotoState()
        throw NullPointerException()
    }

    companion object {
        // Counters that steer the branches below.
        private var stateSlot = 0
        private var stateIndex = 1

        private suspend fun gotoState() {
            // stateIndex + 25: 109 + 25 = 134, which is even, so the first branch runs.
            val first = (stateIndex xor 25) + ((stateIndex and 25) shl 1)
            stateSlot = first % 128
            if ((first % 2) == 0) {
                val low = stateIndex and 69
                val high = -(-(stateIndex or 69))
                // Equals stateIndex + 69: 109 + 69 = 178, leaving stateSlot 50, which is even, so
                // no exception.
                val next = (low and high) + (high or low)
                stateSlot = next % 128
                if ((next % 2) != 0) {
                    throw NullPointerException()
                }
            } else {
                throw NullPointerException()
            }
            val after = (stateIndex and 69) + (stateIndex or 69)
            stateSlot = after % 128
            if ((after % 2) != 0) {
                throw NullPointerException()
            }
        }
    }
}
