package com.jallelor.sdk.utils

/**
 * The log tag of an object: its class's simple name, or the full name for an anonymous class.
 */
fun Any.tagOf(): String = javaClass.simpleName.ifEmpty { javaClass.name }
