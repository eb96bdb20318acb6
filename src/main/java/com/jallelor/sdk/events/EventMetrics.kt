/*
 * Binds named report fields: each flag metric hands a StateFlow<Boolean> to BooleanMetric under a
 * fixed key, and each event time metric puts Clock.now() under its key when filled.
 */
package com.jallelor.sdk.events

import com.jallelor.sdk.reporting.BooleanMetric
import com.jallelor.sdk.reporting.EventReporterBase
import com.jallelor.sdk.time.Clock
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

// The flags and event times that EventReporter adds to its reports.

class PrimaryConnectionFlagMetric(flag: StateFlow<Boolean>, events: Set<EventType>) :
    BooleanMetric("primary_connected", flag, events)

class SecondaryConnectionFlagMetric(flag: StateFlow<Boolean>, events: Set<EventType>) :
    BooleanMetric("secondary_connected", flag, events)

class ActiveFlagMetric(flag: StateFlow<Boolean>) : BooleanMetric("session_active", flag)

class StreamedFlagMetric(flag: StateFlow<Boolean>, events: Set<EventType>) : BooleanMetric("streamed", flag, events)

/** The time of the report, under the name of its event. */
open class EventTimeMetric(name: String, events: Set<EventType>) : EventReporterBase(name, events) {
    override fun fill(data: JSONObject) {
        // Writes the current time under the metric's name, replacing any value already in data
        // with that key.
        data.put(name, Clock.now())
    }
}

/**
 * Each subclass fixes only the key; the events passed in decide which reports carry it.
 */
class StreamedEventMetric(events: Set<EventType>) : EventTimeMetric("streamed_time", events)

class ConnectedEventMetric(events: Set<EventType>) : EventTimeMetric("connected_time", events)
