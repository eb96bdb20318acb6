/*
 * Filters a stream of bounds without changing them: each collection wraps the downstream collector
 * so that upstream values reach it only when the pipeline allows.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlow(
    private val upstream: Flow<Pipeline.Bounds>,
    private val pipeline: Pipeline
) : Flow<Pipeline.Bounds> {
    override suspend fun collect(collector: FlowCollector<Pipeline.Bounds>) {
        upstream.collect(MappingFlowCollector(collector, pipeline))
    }

    private class MappingFlowCollector(
        private val downstream: FlowCollector<Pipeline.Bounds>,
        private val pipeline: Pipeline
    ) : FlowCollector<Pipeline.Bounds> {

        // Bounds are passed on only while the pipeline state is enabled.
        override suspend fun emit(value: Pipeline.Bounds) {
            // The state is read again for each value, so a change while collecting applies from
            // the next emission.
            if (pipeline.stateOf().isEnabled) {
                downstream.emit(value)
            }
        }
    }
}
