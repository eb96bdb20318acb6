package com.jallelor.sdk.events

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Events from the face scanner that checks the frames.
 */
abstract class ScannerEvent {
    /** The scanner failed with [error]; the capture ends with it. */
    class ScannerFailed(private val error: JalleLorException) : ScannerEvent() {
        fun payload(): JalleLorException = error
    }

    override fun toString(): String = javaClass.simpleName
}
