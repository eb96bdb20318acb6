/*
 * Wraps an orientation flow so that collectors receive only non-portrait orientations, by routing
 * each upstream value through an OrientationFilter wrapped around the collector.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrientationFlow(private val upstream: Flow<Orientation>) : Flow<Orientation> {
    override suspend fun collect(collector: FlowCollector<Orientation>) =
        upstream.collect(OrientationFilter(collector))
}
