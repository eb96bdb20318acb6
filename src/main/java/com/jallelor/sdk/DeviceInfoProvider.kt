package com.jallelor.sdk

import android.content.Context
import com.jallelor.sdk.core.SdkSession
import com.jallelor.sdk.device.DeviceInfo

object DeviceInfoProvider {
    object DeviceInfoHelper {
        /**
         * The device's description sent with a capture: the token it belongs to, and the maker,
         * model and Android version of the device.
         */
        fun getDeviceInfo(context: Context, token: String, session: SdkSession): Map<String, Any?>? {
            val info = DeviceInfo.of(context)
            return mapOf(
                "token" to token,
                "manufacturer" to info.manufacturer,
                "model" to info.model,
                "os_version" to info.osVersion,
            )
        }
    }
}
