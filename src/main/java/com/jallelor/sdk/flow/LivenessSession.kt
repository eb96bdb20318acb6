package com.jallelor.sdk.flow

import com.jallelor.sdk.core.exception.InvalidOptionsException

/**
 * A liveness capture, as the parts that check its options see it.
 */
interface LivenessSession {
    /** The log tag of the session. */
    val tag: String

    fun reportError(error: InvalidOptionsException)
}
