package com.jallelor.sdk

/**
 * What a capture gives back to the caller of [JalleLorCallbackLauncher].
 */
object JalleLor {
    /** Who cancelled the capture. */
    class Canceler(val source: ClaimSource)

    /** The streaming server passed the capture. */
    class SuccessResult

    /** The streaming server failed the capture; [reason] is its word for why. */
    class FailureResult(val reason: String)

    /** The caller's settings for one capture: the preview's [filter], and whether screenshots are allowed. */
    class Options {
        var filter = Filter.LINE_DRAWING
        var enableScreenshots = false

        enum class Filter { NATURAL, LINE_DRAWING }
    }
}
