package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device counts as still once the accelerometer changes by no more than the threshold for
 * stabilityStabledMillis.
 */
public class SensorStabilitySettings implements Serializable {
    @SerializedName("stabilityStabledMillis") private final Long stabilityStabledMillis;
    @SerializedName("stabilityThreshold") private final double stabilityThreshold;

    public SensorStabilitySettings(final long stabilityStabledMillis, final double stabilityThreshold) {
        this.stabilityStabledMillis = stabilityStabledMillis;
        this.stabilityThreshold = stabilityThreshold;
    }

    public Long getStabilityStabledMillis() {
        return this.stabilityStabledMillis;
    }

    public double getStabilityThreshold() {
        return this.stabilityThreshold;
    }
}
