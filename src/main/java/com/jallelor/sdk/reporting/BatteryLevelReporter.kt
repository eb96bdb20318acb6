/*
 * Reports battery charge under the key battery_level: each fill call reads the capacity property
 * afresh and puts it into the given JSON object.
 */
package com.jallelor.sdk.reporting

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

class BatteryLevelReporter(context: Context) : EventReporterBase("battery_level") {

    private val batteryManager: BatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override fun fill(data: JSONObject) {
        writeTo(data)
    }

    private fun writeTo(json: JSONObject) {
        json.put(name, readBatteryLevel())
    }

    private fun readBatteryLevel() : Int {
        // Capacity is the remaining charge as a percentage.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
