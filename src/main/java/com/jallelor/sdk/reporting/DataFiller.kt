package com.jallelor.sdk.reporting

/**
 * Writes its values into [T].
 */
interface DataFiller<T> {
    fun fill(data: T)
}
