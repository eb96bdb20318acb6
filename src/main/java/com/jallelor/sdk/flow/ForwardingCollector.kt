/*
 * Adapts a FlowHost into a flow collector that passes every collected public event on to the
 * host's forwarder.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.events.PublicEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-emits each collected event through [FlowHost.forwarder].
 */
class ForwardingCollector(private val owner: FlowHost) : FlowCollector<PublicEvent> {
    override suspend fun emit(value: PublicEvent) {
        owner.forwarder.emit(value)
    }
}
