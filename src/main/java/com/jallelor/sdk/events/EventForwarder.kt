package com.jallelor.sdk.events

import com.jallelor.sdk.events.EventType
import com.jallelor.sdk.throws_.ValueSource

/**
 * An implementation of [ValueSource] that takes a value and calls the [EventReporter]'s event reporter to report events
 */
internal class EventForwarder(private val owner: EventReporter) : ValueSource {
    /**
     * The handler is looked up on every call, never held here.
     */
    override fun forward(event: EventType) = owner.metricsProvider.eventState().eventHandler().handle(event)
}
