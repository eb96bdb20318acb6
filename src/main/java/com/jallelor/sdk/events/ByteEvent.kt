package com.jallelor.sdk.events

/**
 * Bytes received from the streaming server.
 */
class ByteEvent(private val data: ByteArray) {
    fun bytes(): ByteArray = data
}
