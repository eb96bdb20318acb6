package com.jallelor.sdk.events

/**
 * Events that the capture hands on to the SDK's caller.
 */
sealed class PublicEvent {
    /** The capture started. */
    object Start : PublicEvent()

    /** The capture advanced; [progress] runs from 0 to 1. */
    data class Progress(val progress: Double) : PublicEvent()
}
