package com.jallelor.sdk.public_

import com.jallelor.sdk.events.ByteEvent
import com.jallelor.sdk.events.NativeEvent
import com.jallelor.sdk.flow.FlowHolder
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The streamer client: hands the stream's events to the capture as [NativeEvent]s, and the
 * server's messages as [ByteEvent]s.
 */
internal class StreamerListener(
    private val flows: FlowHolder,
    private val connection: WebSocketConnection,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        flows.nativeEvents.tryEmit(NativeEvent.StreamerConnected(connection))
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        flows.byteEvents.tryEmit(ByteEvent(bytes.toByteArray()))
    }

    /** The server closes the stream: the close is answered (after Idle, as onClosed may follow at once). */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        flows.nativeEvents.tryEmit(NativeEvent.StreamerIdle)
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        flows.nativeEvents.tryEmit(NativeEvent.StreamerStopped)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        flows.nativeEvents.tryEmit(NativeEvent.StreamerFailed(t))
    }
}
