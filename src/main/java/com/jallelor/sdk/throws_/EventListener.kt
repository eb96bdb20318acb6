/*
 * Contract for receiving measurement pairs, plus pause, resume and stop control.
 */
package com.jallelor.sdk.throws_

import com.jallelor.sdk.monitoring.Measurement

interface EventListener {
    suspend fun update(first: Measurement, second: Measurement)
    fun pause()
    fun resume()
    fun stop()
}
