package com.jallelor.sdk.utils

import com.jallelor.sdk.logging.IPLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A scope whose coroutines fail one by one: an uncaught exception goes to
 * [handleCoroutineException] and the other coroutines go on, until [stop].
 */
abstract class BaseCoroutineScope(dispatcher: CoroutineDispatcher) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher +
        CoroutineExceptionHandler { context, throwable -> handleCoroutineException(context, throwable) }

    open fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
        IPLog.e(tagOf(), "Uncaught: $throwable")
    }

    /** The subclass's own release, run by [stop] before the scope is cancelled. */
    open fun doStop() {}

    fun stop() {
        doStop()
        cancel()
    }
}
