package com.jallelor.sdk.monitoring

import com.jallelor.sdk.time.Clock

/**
 * Measures the time from [start] to [stop], in milliseconds.
 */
class Measurement {
    private var startedAt: Long? = null
    private var stoppedAt: Long? = null

    fun start() {
        startedAt = Clock.now()
        stoppedAt = null
    }

    /** Has no effect before [start]. */
    fun stop() {
        if (startedAt != null) stoppedAt = Clock.now()
    }

    fun isComplete(): Boolean = startedAt != null && stoppedAt != null

    /** The measured time; while running, the time so far; 0 before [start]. */
    fun value(): Number {
        val start = startedAt ?: return 0L
        return (stoppedAt ?: Clock.now()) - start
    }
}
