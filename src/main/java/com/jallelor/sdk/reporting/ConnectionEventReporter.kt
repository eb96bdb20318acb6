package com.jallelor.sdk.reporting

import com.jallelor.sdk.monitoring.Measurement
import com.jallelor.sdk.events.EventType
import org.json.JSONObject

class ConnectionEventReporter(
    name: String,
    private val monitor: Measurement,
    private val connectedEvent: EventType = EventType.Connected,
    private val streamedEvent: EventType = EventType.Streamed,
    events: Set<EventType> = EventType.values().toSet()) : EventReporterBase(name, events) {

    override fun fill(data: JSONObject) {
        writeTo(data)
    }

    // Starts the measurement on the connected event and stops it on the streamed event,
    // ignoring events once the measurement is complete.
    fun onEvent(event: EventType) {
        if (monitor.isComplete()) return
        when (event) {
            // If both event types are the same, only this branch runs, because when takes the
            // first match.
            connectedEvent -> startMonitoring()
            streamedEvent -> stop()
            else -> {}
        }
    }

    private fun startMonitoring() {
        monitor.start()
    }

    private fun stop() {
        monitor.stop()
    }

    private fun writeTo(json: JSONObject) {
        // The key is left out until the measurement completes, so a connection that never streams
        // adds nothing.
        if (monitor.isComplete()) {
            json.put(name, monitor.value())
        }
    }
}
