package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that forwards only non-null orientations that are not portrait;
 * null and portrait orientations are ignored.
 */
class OrientationFilter(private val collector: FlowCollector<Orientation>) : FlowCollector<Orientation?> {
    override suspend fun emit(value: Orientation?) {
        if (value != null) {
            if (!value.isPortrait()) {
                // Suspends until the downstream collector finishes with this value, so forwarded
                // orientations keep their order.
                collector.emit(value)
            }
        }
    }
}
