/*
 * Describes the device from Build: maker, model, and SDK_INT as the OS version.
 */
package com.jallelor.sdk.device

import android.content.Context
import android.os.Build

/**
 * The device the SDK runs on.
 */
class DeviceInfo(val manufacturer: String, val model: String, val osVersion: Int) {
    companion object {
        /**
         * Static for Java callers.
         */
        @JvmStatic
        fun of(context: Context): DeviceInfo = DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT)
    }
}
