/*
 * Holds one whole-number lux minimum. It is set once, by the constructor or by Gson under
 * luminosityThreshold, and is only read back.
 */
package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The light sensor must read at least this many lux.
 */
public class SensorLuminositySettings implements Serializable {
    @SerializedName("luminosityThreshold") private final int luminosityThreshold;

    public SensorLuminositySettings(final int luminosityThreshold) {
        this.luminosityThreshold = luminosityThreshold;
    }

    public int getLuminosityThreshold() {
        return this.luminosityThreshold;
    }
}
