package com.jallelor.sdk.events

/**
 * What the camera reports to the capture: its status flow carries these.
 */
sealed class CameraEvent {
    /**
     * The camera failed; [error] is the wrapped cause.
     */
    class CameraErrorState(val error: Throwable) : CameraEvent() {
        override fun toString() = "CameraErrorState($error)"
    }
}
