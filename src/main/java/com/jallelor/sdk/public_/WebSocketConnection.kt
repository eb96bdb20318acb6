/*
 * Wraps one OkHttp WebSocket built from a fixed client and request, so connect must run before
 * send or close, and close also ends the client's shared dispatcher.
 */
package com.jallelor.sdk.public_

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

class WebSocketConnection(
    private val client: OkHttpClient,
    private val request: Request
) {

    /**
     * Calling send or close before connect throws, because this property is still unset.
     */
    private lateinit var socket: WebSocket

    fun connect(listener: WebSocketListener) {
        socket = client.newWebSocket(request, listener)
    }

    fun close(reason: String) {
        socket.close(WEBSOCKET_CLOSE_NORMAL, reason)
        // Shutting down the dispatcher's executor stops this client from running further
        // asynchronous calls, including any later connect.
        client.dispatcher.executorService.shutdown()
    }

    fun send(bytes: ByteArray) {
        socket.send(bytes.toByteString())
    }

    companion object {
        // Normal closure status code for WebSocket close frames
        private const val WEBSOCKET_CLOSE_NORMAL = 1000
    }
}
