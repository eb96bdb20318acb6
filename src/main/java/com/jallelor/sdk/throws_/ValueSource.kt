/*
 * Contract for a component that passes an EventType onward.
 */
package com.jallelor.sdk.throws_

import com.jallelor.sdk.events.EventType

interface ValueSource {
    fun forward(event: EventType)
}
