/*
 * Reports each orientation it receives to the owning LivenessSession as an InvalidOptionsException
 * that carries the session's tag and names that orientation.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.exception.InvalidOptionsException
import kotlinx.coroutines.flow.FlowCollector

class OrientationCollector(
    private val owner: LivenessSession
) : FlowCollector<Orientation> {
    /**
     * Every emitted value is reported, portrait included; this method does no checking of its own.
     */
    override suspend fun emit(value: Orientation) {
        val error = InvalidOptionsException(owner.tag, "Liveness Assurance is currently only supported in portrait " +
            "orientation (currently: $value)")
        owner.reportError(error)
    }
}
