/*
 * Base for named reporters; supportsEvent checks membership in the event set, which defaults to
 * every EventType value.
 */
package com.jallelor.sdk.reporting

import com.jallelor.sdk.events.EventType
import org.json.JSONObject

abstract class EventReporterBase(val name: String, private val events: Set<EventType> = EventType.values().toSet()) : DataFiller<JSONObject> {

    fun supportsEvent(event: EventType) : Boolean {
        return events.contains(event)
    }
}
