package com.jallelor.sdk.flow

import com.jallelor.sdk.codec.Chunk
import java.util.Queue

/**
 * Sends the encoder's chunks on. A complete chunk (the codec's configuration) is held and goes
 * out in front of the next chunk. While the head request of [requests] waits (is not active),
 * each sent chunk is counted; the one whose count reaches [writePosition] is sent as the last.
 */
internal class ChunkStream(
    private val requests: Queue<out Request>,
    private val writePosition: Int,
    private val output: suspend (payload: ByteArray?, last: Boolean) -> Unit,
) {
    interface Request {
        fun isActive(): Boolean
    }

    private var pendingChunk: Chunk? = null
    private var readPosition = 0

    companion object {
        fun dispatch(stream: ChunkStream, chunk: Chunk?) {
            stream.pendingChunk = chunk
        }

        fun pendingChunk(stream: ChunkStream): Chunk? = stream.pendingChunk
        fun queue(stream: ChunkStream): Queue<out Request> = stream.requests
        fun readPosition(stream: ChunkStream): Int = stream.readPosition
        fun setReadPosition(stream: ChunkStream, position: Int) {
            stream.readPosition = position
        }

        fun writePosition(stream: ChunkStream): Int = stream.writePosition

        /** [first]'s bytes, then [second]'s; a null side adds nothing. */
        fun joinBytes(first: ByteArray?, second: ByteArray?): ByteArray? = when {
            first == null -> second
            second == null -> first
            else -> first + second
        }

        suspend fun send(stream: ChunkStream, payload: ByteArray?, last: Boolean) {
            stream.output(payload, last)
        }
    }
}
