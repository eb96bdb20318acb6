package com.jallelor.sdk.flow

import com.jallelor.sdk.monitoring.Measurement

/**
 * The operator lets an instance be called like a suspending function of four measurements.
 */
internal class CombineBoundsLambda {
    private fun create(l: Measurement, b: Measurement, r: Measurement, t: Measurement) =
        Pipeline.Bounds(
            l.value().toFloat(), t.value().toFloat(), r.value().toFloat(), b.value().toFloat()
        )

    // Arguments arrive as left, bottom, right, top; Bounds takes left, top, right, bottom.
    internal suspend operator fun invoke(
        l: Measurement,
        b: Measurement,
        r: Measurement,
        t: Measurement
    ): Pipeline.Bounds = create(l, b, r, t)
}
