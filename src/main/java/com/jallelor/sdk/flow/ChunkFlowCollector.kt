/*
 * Feeds flow chunks into the owning ChunkStream: complete chunks are dispatched directly, while
 * partial ones are joined to any pending chunk and sent with a limit flag.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.codec.Chunk
import kotlinx.coroutines.flow.FlowCollector

internal class ChunkFlowCollector(private val owner: ChunkStream) : FlowCollector<Chunk> {
    override suspend fun emit(value: Chunk) {
        if (value.isComplete()) {
            ChunkStream.dispatch(owner, value)
        } else {
            val pending = ChunkStream.pendingChunk(owner)
            val head = ChunkStream.queue(owner).peek()
            // Positions move only when the queue has a head that is not active; an empty queue
            // leaves them unchanged.
            val counting = head != null && !head.isActive()
            // Advance the position and flag the chunk on which it reaches the write position
            var limitReached = false
            if (counting) {
                ChunkStream.setReadPosition(owner, ChunkStream.readPosition(owner) + 1)
                limitReached = ChunkStream.readPosition(owner) == ChunkStream.writePosition(owner)
            }
            // Pending bytes come first, followed by the new chunk's bytes.
            val payload = if (pending != null) ChunkStream.joinBytes(pending.payload, value.payload) else value.payload
            ChunkStream.send(owner, payload, limitReached)
            // Runs only after send, and only when pending bytes were merged in.
            if (pending != null) {
                ChunkStream.dispatch(owner, null)
            }
        }
    }
}
