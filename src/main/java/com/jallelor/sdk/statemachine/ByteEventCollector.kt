/*
 * Hands the bytes of every collected ByteEvent to the owning CaptureStateHolder's processBytes,
 * and does nothing else.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.events.ByteEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ByteEventCollector(private val owner: CaptureStateHolder) : FlowCollector<ByteEvent> {
  override suspend fun emit(value: ByteEvent) {
    owner.processBytes(value.bytes())
  }
}
