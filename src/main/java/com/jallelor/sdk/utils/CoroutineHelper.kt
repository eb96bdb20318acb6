package com.jallelor.sdk.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

object CoroutineHelper {
    /**
     * Throws CancellationException when the scope has been cancelled, so work stops before it
     * touches released state.
     */
    fun checkScope(scope: CoroutineScope) {
        scope.ensureActive()
    }

    /**
     * The log tag of the object: its class's simple name.
     */
    fun logTag(owner: Any): String = owner.tagOf()
}
