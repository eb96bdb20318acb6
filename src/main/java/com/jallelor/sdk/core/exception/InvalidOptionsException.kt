package com.jallelor.sdk.core.exception

/**
 * The options given to the SDK can't be used; [tag] names the part that found it.
 */
class InvalidOptionsException(val tag: String, message: String) : JalleLorException(message)
