package com.jallelor.sdk.serialization

import com.jallelor.sdk.events.EventType

/**
 * Turns a stage event into its report.
 */
interface JsonSerializer<T> {
    fun serialize(eventType: EventType): T

    /** Sees every event, also those that give no report. */
    fun onEvent(eventType: EventType)
}
