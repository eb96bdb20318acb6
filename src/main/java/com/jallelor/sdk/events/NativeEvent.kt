package com.jallelor.sdk.events

import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.public_.WebSocketConnection

/**
 * Events from the streamer client, the connection that sends the capture to the server.
 */
sealed class NativeEvent {
    object StreamerStarted : NativeEvent()
    object StreamerStopped : NativeEvent()
    class StreamerConnected(val connection: WebSocketConnection) : NativeEvent()
    class StreamerFailed(val error: Throwable) : NativeEvent()
    object StreamerIdle : NativeEvent()
    class StreamerRetry(val attempt: Int) : NativeEvent()
    class StreamerError(val exception: JalleLorException) : NativeEvent()
    object StreamerTimeout : NativeEvent()

    override fun toString(): String = javaClass.simpleName
}
