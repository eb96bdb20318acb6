package com.jallelor.sdk.result

/**
 * What the frame checks say about the face, in the order they are checked after NO_FACE.
 */
enum class FaceFeedback {
    READY,
    NO_FACE,
    TOO_BRIGHT,
    TOO_FAR,
    TOO_CLOSE,
}
