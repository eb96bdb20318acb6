package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How far, in m/s², the accelerometer may read from a device lying flat.
 */
public class SensorOrientationSettings implements Serializable {
    @SerializedName("orientationThreshold") private final double orientationThreshold;

    public SensorOrientationSettings(final double orientationThreshold) {
        this.orientationThreshold = orientationThreshold;
    }

    public double getOrientationThreshold() {
        return this.orientationThreshold;
    }
}
