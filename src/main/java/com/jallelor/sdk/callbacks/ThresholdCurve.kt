/*
 * Stores a lead/trail pair as floats, and applyThreshold sets threshold to 1 and uWindow to a pair
 * drawn from it. setControlPoints must run first, since the array starts empty and indexing it
 * throws.
 */
package com.jallelor.sdk.callbacks

class ThresholdCurve : GlUniforms() {
    private var controlPoints = floatArrayOf()

    fun applyThreshold(program: Int) {
        val seed = stateIndexCopy
        // Equals seed + 93, so with stateIndexCopy even this is odd and the lead, trail pair is
        // chosen.
        val next = ((seed or 0x5d) shl 1) - (seed xor 0x5d)
        stateIndex = next % 128
        // The branch taken depends on the parity of the state counter
        if ((if (next % 2 == 0) 26 else 83) != 26) {
            setFloat(getUniformLocation(program, "threshold"), 1f)
            setVec2(getUniformLocation(program, "uWindow"), controlPoints[0], controlPoints[1])
        } else {
            setFloat(getUniformLocation(program, "threshold"), 1f)
            setVec2(getUniformLocation(program, "uWindow"), controlPoints[1], controlPoints[1])
        }
    }

    fun setControlPoints(lead: Int, trail: Int) {
        val seed = stateIndex
        val doubled = ((seed xor 0x71) or (seed and 0x71)) shl 1
        val negated = -((seed and 0x71.inv()) or (seed.inv() and 0x71))
        val next = ((doubled or negated) shl 1) - (doubled xor negated)
        stateIndexCopy = next % 128
        val parity = next % 2
        controlPoints = floatArrayOf(lead.toFloat(), trail.toFloat())
        // Overwrites the value stored above; an odd stateIndex makes after even, so the method
        // returns and stateIndexCopy stays even.
        val after = seed + 97
        stateIndexCopy = after % 128
        if ((if (after % 2 != 0) 1 else 0) != 1) {
            return
        }
        throw NullPointerException()
    }

    companion object {
        // State counters whose parity selects the branches taken above
        private var stateIndex = 1
        private var stateIndexCopy = 0

        init {
            val seed = stateIndex
            val common = seed and 0x3d
            // Works out to seed + 61, giving stateIndexCopy 62 from the start value 1.
            val next = ((seed or 0x3d) and common.inv()) - (common shl 1).inv() - 1
            stateIndexCopy = next % 128
            val parity = next % 2
        }
    }
}
