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

    /** The caller's settings for one capture. */
    class Options
}
