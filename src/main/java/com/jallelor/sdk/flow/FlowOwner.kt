package com.jallelor.sdk.flow

/**
 * Is told of each update, and of each value that came while active.
 */
interface FlowOwner {
    fun onUpdate()
    fun onActiveValue(value: Long)
}
