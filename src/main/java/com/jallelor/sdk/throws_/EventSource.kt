/*
 * Contract for emitting measurements from a coroutine and resetting the source.
 */
package com.jallelor.sdk.throws_

import com.jallelor.sdk.monitoring.Measurement

interface EventSource {
    suspend fun emit(value: Measurement)
    fun reset()
}
