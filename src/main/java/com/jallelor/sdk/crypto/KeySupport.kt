/*
 * Key support status; UNSUPPORTED is the only value defined.
 */
package com.jallelor.sdk.crypto

enum class KeySupport {
    UNSUPPORTED,
}
