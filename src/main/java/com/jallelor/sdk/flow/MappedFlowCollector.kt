/*
 * Turns each incoming number into a boolean emitted to the wrapped collector.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlowCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Number> {
    // Forwards whether the received number is positive.
    override suspend fun emit(value: Number) {
        // Truncation comes first: 0.9 becomes 0 and emits false.
        val intValue = value.toInt()
        val positive = intValue > 0
        collector.emit(positive)
    }
}
