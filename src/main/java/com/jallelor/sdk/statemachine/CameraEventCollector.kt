package com.jallelor.sdk.statemachine

import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.events.CameraEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CameraEventCollector(private val scope: CoroutineScope, private val owner: CaptureStateHolder) :
  FlowCollector<CameraEvent> {
  override suspend fun emit(value: CameraEvent) {
    // Log tag and message are built, but nothing is written out.
    CoroutineHelper.logTag(scope)
    "Received: camera " + value
    // Only an error state changes anything; other camera events are ignored.
    if (value is CameraEvent.CameraErrorState) {
      // The cast throws if error is null or not an JalleLorException, so emit fails and no
      // transition happens.
      owner.stateMachine.transition(FlowEvent.Failure(value.error as JalleLorException))
    }
  }
}
