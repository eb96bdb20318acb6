/*
 * Bundles the listener, the four metric-group sources and the event and value sources through
 * which a capture feeds its reporter.
 */
package com.jallelor.sdk.sources

import com.jallelor.sdk.throws_.EventListener
import com.jallelor.sdk.throws_.EventSource
import com.jallelor.sdk.throws_.ValueSource

/**
 * The parts through which a capture feeds its reporter.
 */
interface MetricGroups {
    val eventListener: EventListener
    val detectionSource: DetectionSource
    val frameSource: FrameSource
    val statsSource: StatsSource
    val ratioSource: RatioSource
    val eventSource: EventSource
    val valueSource: ValueSource
}
