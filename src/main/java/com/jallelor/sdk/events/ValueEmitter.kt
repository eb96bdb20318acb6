package com.jallelor.sdk.events

import com.jallelor.sdk.throws_.EventSource
import com.jallelor.sdk.monitoring.Measurement

/**
 * An implementation of [EventSource] that takes a value and calls the [EventReporter]'s measurement emitter
 */
internal class ValueEmitter(private val owner: EventReporter) : EventSource {
    /**
     * Suspends until the value flow accepts it; source state is fetched per call, never cached.
     */
    override suspend fun emit(value: Measurement) = owner.metricsProvider.sourceState().valueFlow().emit(value)
    override fun reset() = owner.metricsProvider.sourceState().resetTrigger().trigger()
}
