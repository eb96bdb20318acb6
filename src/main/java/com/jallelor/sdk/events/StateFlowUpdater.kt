package com.jallelor.sdk.events

import com.jallelor.sdk.throws_.EventListener
import com.jallelor.sdk.monitoring.Measurement

/**
 * An implementation of [EventListener] that takes two values and calls the [EventReporter]'s state flows to update them
 */
internal class StateFlowUpdater(private val owner: EventReporter) : EventListener {
    /**
     * Emits first, then second; each emit suspends, so second reaches its flow only after first is
     * accepted.
     */
    override suspend fun update(first: Measurement, second: Measurement) {
        owner.metricsProvider.listenerState().firstValueFlow().emit(first)
        owner.metricsProvider.listenerState().secondValueFlow().emit(second)
    }

    override fun pause() = owner.metricsProvider.listenerState().pauseTrigger().trigger()
    override fun resume() = owner.metricsProvider.listenerState().playback().resume()
    /**
     * The session is finished before playback stops.
     */
    override fun stop() {
        owner.metricsProvider.listenerState().session().finish()
        owner.metricsProvider.listenerState().playback().stop()
    }
}
