/*
 * Four screen orientations; isPortrait is true for both portrait ones.
 */
package com.jallelor.sdk.cameray

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    REVERSE_PORTRAIT,
    REVERSE_LANDSCAPE;

    fun isPortrait(): Boolean = this == PORTRAIT || this == REVERSE_PORTRAIT
}
