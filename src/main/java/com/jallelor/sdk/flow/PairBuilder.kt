/*
 * The companion invoke lets PairBuilder(n, flag) build a Long-Boolean pair.
 */
package com.jallelor.sdk.flow

class PairBuilder private constructor() {
    companion object {
        suspend operator fun invoke(value1: Number, value2: Boolean): Pair<Long, Boolean> {
            // toLong truncates, so 2.9 gives 2.
            return Pair(value1.toLong(), value2)
        }
    }
}
