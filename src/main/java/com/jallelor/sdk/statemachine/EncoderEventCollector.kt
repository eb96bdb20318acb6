package com.jallelor.sdk.statemachine

import com.jallelor.sdk.events.EncoderEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class EncoderEventCollector(private val scope: CoroutineScope, private val owner: CaptureStateHolder) :
  FlowCollector<EncoderEvent> {
  override suspend fun emit(value: EncoderEvent) {
    // Log tag and message are built, but nothing is written out.
    CoroutineHelper.logTag(scope)
    "Received: encoder " + value
    // A failed encoder ends the flow as a Failure with its payload; a failed frame only stops
    // capture. Other encoder events change nothing.
    if (value is EncoderEvent.EncoderFailed) {
      owner.stateMachine.transition(FlowEvent.Failure(value.payload()))
    } else if (value is EncoderEvent.FrameEncodeFailed) {
      owner.stateMachine.transition(FlowEvent.CaptureStopCommand)
    }
  }
}
