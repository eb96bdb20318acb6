package com.jallelor.sdk.time

object Clock {
    /** Wall-clock time in milliseconds. */
    fun now(): Long = System.currentTimeMillis()
}
