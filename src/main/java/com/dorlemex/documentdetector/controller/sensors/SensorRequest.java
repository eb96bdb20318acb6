package com.dorlemex.documentdetector.controller.sensors;

/**
 * A sensor type to listen to and the checks that its readings must pass.
 */
public class SensorRequest {
    private final int sensorType;
    private final SensorValidator[] sensorValidators;

    public SensorRequest(int sensorType, SensorValidator[] sensorValidators) {
        this.sensorType = sensorType;
        this.sensorValidators = sensorValidators;
    }

    public int getSensorType() {
        return sensorType;
    }

    public SensorValidator[] getSensorValidators() {
        return sensorValidators;
    }
}
