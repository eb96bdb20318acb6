package com.jallelor.sdk.events

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Events from the encoder that turns the captured frames into the stream's bytes.
 */
sealed class EncoderEvent {
    /** The encoder gave up with [error]; the capture ends with it. */
    class EncoderFailed(private val error: JalleLorException) : EncoderEvent() {
        fun payload(): JalleLorException = error
    }

    /** A frame failed to encode; the capture stops streaming. */
    object FrameEncodeFailed : EncoderEvent()

    override fun toString(): String = javaClass.simpleName
}
