/*
 * Writes an error message under the given tag to Android's log.
 */
package com.jallelor.sdk.logging

import android.util.Log

object IPLog {
    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
