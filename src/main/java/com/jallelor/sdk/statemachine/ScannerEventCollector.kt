package com.jallelor.sdk.statemachine

import com.jallelor.sdk.events.ScannerEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ScannerEventCollector(private val scope: CoroutineScope, private val owner: CaptureStateHolder) :
  FlowCollector<ScannerEvent> {
  override suspend fun emit(value: ScannerEvent) {
    // Log tag and message are built, but nothing is written out.
    CoroutineHelper.logTag(scope)
    "Received: scanner " + value
    // Only a scanner failure changes state, and it is sent as a Failure carrying its payload. Any
    // other scanner event is ignored.
    when (value) {
      is ScannerEvent.ScannerFailed -> owner.stateMachine.transition(FlowEvent.Failure(value.payload()))
    }
  }
}
