package com.jallelor.sdk

/**
 * Who cancelled the capture.
 */
enum class ClaimSource {
    USER,
}
