package com.jallelor.sdk.core.exception

/**
 * The error that the SDK reports to its caller; the message says what went wrong.
 */
open class JalleLorException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    Exception(message, cause)
