package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each non-null integer from the flow to [FlowHost.sink]; null values are skipped.
 */
class IntegerCollector(private val owner: FlowHost) :
    FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value != null) {
            // Flow calls emit sequentially, so accept never runs concurrently from this collector.
            owner.sink.accept(value)
        }
    }
}
