package com.jallelor.sdk.flow

import com.jallelor.sdk.monitoring.Measurement

/**
 * The operator lets an instance be called like a suspending function of four measurements.
 */
internal class CombineBoundsLambda {
    private fun create(left: Measurement, bottom: Measurement, right: Measurement, top: Measurement) =
        Pipeline.Bounds(
            left.value().toFloat(), top.value().toFloat(), right.value().toFloat(), bottom.value().toFloat()
        )

    // Arguments arrive as left, bottom, right, top; Bounds takes left, top, right, bottom.
    internal suspend operator fun invoke(
        left: Measurement,
        bottom: Measurement,
        right: Measurement,
        top: Measurement
    ): Pipeline.Bounds = create(left, bottom, right, top)
}
