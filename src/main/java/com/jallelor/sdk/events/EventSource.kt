package com.jallelor.sdk.events

import com.jallelor.sdk.providers.MetricsProvider
import com.jallelor.sdk.sources.MetricGroups
import org.json.JSONObject

/**
 * Makes the report of each stage of a capture from its metrics.
 */
internal interface EventSource {
    val metricsProvider: MetricsProvider
    val metricGroups: MetricGroups

    /** The report for [eventType], or null when there is none. */
    fun createEventJson(eventType: EventType): JSONObject?
}
