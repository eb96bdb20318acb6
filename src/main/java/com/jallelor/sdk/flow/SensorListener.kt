/*
 * Supplies a SensorEventListener whose callbacks do nothing and hold no state.
 */
package com.jallelor.sdk.flow

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

// Listener that ignores all sensor callbacks.
internal class SensorListener : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Events may arrive null but are never read.
     */
    override fun onSensorChanged(event: SensorEvent?) {
    }
}
