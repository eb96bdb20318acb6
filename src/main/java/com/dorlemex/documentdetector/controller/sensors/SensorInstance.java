package com.dorlemex.documentdetector.controller.sensors;

import android.hardware.Sensor;

/**
 * A sensor of the device with the checks that its readings must pass.
 */
public class SensorInstance {
    private final Sensor sensor;
    private final SensorValidator[] sensorValidators;

    public SensorInstance(Sensor sensor, SensorValidator[] sensorValidators) {
        this.sensor = sensor;
        this.sensorValidators = sensorValidators;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public SensorValidator[] getSensorValidators() {
        return sensorValidators;
    }

    /**
     * Runs each check on one reading.
     */
    public void validate(float[] values) {
        for (SensorValidator validator : sensorValidators) {
            validator.validate(values);
        }
    }
}
