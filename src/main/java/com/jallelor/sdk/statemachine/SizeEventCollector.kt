/*
 * Each collected Size, whatever its value and even if repeated, sends CaptureResetCommand to the
 * owner's state machine.
 */
package com.jallelor.sdk.statemachine

import android.util.Size
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SizeEventCollector(private val owner: CaptureStateHolder) : FlowCollector<Size> {
  override suspend fun emit(value: Size) {
    owner.stateMachine.transition(FlowEvent.CaptureResetCommand)
  }
}
