package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

internal class PairFlowCollector(
    private val owner: FlowOwner
) : FlowCollector<Pair<Long, Boolean>> {
    // The owner is notified of every pair; the value is only passed on when the flag is set.
    override suspend fun emit(value: Pair<Long, Boolean>) {
        // Runs before the flag check, so the owner sees the update before any value.
        owner.onUpdate()
        if (value.second) {
            owner.onActiveValue(value.first)
        }
    }
}
