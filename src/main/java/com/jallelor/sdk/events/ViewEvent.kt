package com.jallelor.sdk.events

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Events from the capture screen.
 */
sealed class ViewEvent {
    /** The screen failed with [exception]. */
    class ViewFailed(val exception: JalleLorException) : ViewEvent()

    /** The screen was closed (it went away without the close button). */
    object ViewClosed : ViewEvent()

    /** The user pressed the close button. */
    object ViewCancelled : ViewEvent()

    override fun toString(): String = javaClass.simpleName
}
