package com.jallelor.sdk.codec

/**
 * A piece of the encoder's output. A complete chunk stands alone (the codec's configuration);
 * the others are frames.
 */
class Chunk(val payload: ByteArray?, private val complete: Boolean) {
    fun isComplete(): Boolean = complete
}
