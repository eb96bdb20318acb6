/*
 * Samples two cubic Bezier curves, with x and y control points held apart, into 99 values per
 * coordinate at construction, and writeUniforms hands the count and the four arrays to a program
 * by name. Each step also advances two shared counters, which keep stateIndex odd and
 * stateIndexCopy even.
 */
package com.jallelor.sdk.callbacks

import kotlin.math.pow

class BezierCurve : GlUniforms() {
    /**
     * Must stay declared above the sample fields, because their initializers call sampleBezier,
     * which reads it during construction.
     */
    private val sampleCount = 99

    private val htXPoints = floatArrayOf(0.5f, 0.08667f, 0f, 0f)
    private val htYPoints = floatArrayOf(1f, 1f, 0.7925f, 0.525f)

    /**
     * The second curve begins at (0, 0.525), the last control point of the first.
     */
    private val hbXPoints = floatArrayOf(0f,  0f,  0.18f, 0.5f)
    private val hbYPoints = floatArrayOf(0.525f,  0.2575f,  0f, 0f)

    private var htXSamples = sampleBezier(htXPoints)
    private var htYSamples = sampleBezier(htYPoints)
    private var hbXSamples = sampleBezier(hbXPoints)
    private var hbYSamples = sampleBezier(hbYPoints)

    companion object{
        // State counters whose parity selects the branches taken below
        private var stateIndexCopy = 0
        private var stateIndex = 1

        init {
            val seed = stateIndexCopy
            // Equals seed + 1, so from 0 it gives 1 and the check below passes.
            val next = ((seed or 1) shl 1) - (seed xor 1)
            stateIndex = next % 128
            if ((if (next % 2 == 0) 53 else 84) != 84) {
                throw ArithmeticException("/ by zero")
            }
        }
    }
    fun writeUniforms(program: Int) {
        val seed = stateIndex
        val next = (seed and 0x40) + (seed or 0x40) + 0 - 1
        stateIndexCopy = next % 128
        val parity = next % 2
        setInt(getUniformLocation(program, "totalPoints"), sampleCount)
        setFloatArray(getUniformLocation(program, "ht_x"), htXSamples)
        setFloatArray(getUniformLocation(program, "ht_y"), htYSamples)
        setFloatArray(getUniformLocation(program, "hb_x"), hbXSamples)
        setFloatArray(getUniformLocation(program, "hb_y"), hbYSamples)

        val current = stateIndexCopy
        // xor plus the carried and is an addition, so sum is current + 76 and result below is sum
        // - 1.
        val sum = (current xor 0x4c) + ((current and 0x4c) shl 1)
        val result = sum.inv() + ((sum and 0.inv()) shl 1)
        stateIndex = result % 128
        val resultParity = result % 2
    }
    private fun sampleBezier(p: FloatArray): FloatArray {
        val xValues = mutableListOf<Float>()

        for (i in 0 until sampleCount) {
            // t runs 0, 1/99 … 98/99, so the first sample equals p[0] and t = 1 is never reached.
            val t =( i.toFloat())/ sampleCount.toFloat()
            // Cubic Bezier value at t
            val x = (
                (1 - t).pow(3) * p[0] +
                        (1 - t).pow(2) * p[1] * 3 * t +
                        p[2] * 3 * (1 - t) * t.pow(2) +
                        p[3] * t.pow(3)
            )
            xValues.add(x)
        }
        val samples = xValues.toFloatArray()
        val seed = stateIndexCopy
        val mixed = seed xor 0x49
        val carry = (seed and 0x49) shl 1
        // Equals seed + 73, so an even stateIndexCopy makes it odd and the samples are returned.
        val next = (mixed and carry) + (carry or mixed)
        stateIndex = next % 128
        if ((if (next % 2 != 0) 1 else 0) == 1) {
            return samples
        }
        throw NullPointerException()
    }
}
