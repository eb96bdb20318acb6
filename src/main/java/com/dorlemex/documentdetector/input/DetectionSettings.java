package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Automatic capture: the photo is taken after this many frames in a row pass the checks. The
 * threshold is kept for a document detection model, which this SDK does not carry.
 */
public class DetectionSettings implements Serializable {
    @SerializedName("threshold") private final double threshold;
    @SerializedName("numberOfFrames") private final int numberOfFrames;

    public DetectionSettings(final double threshold, final int numberOfFrames) {
        this.threshold = threshold;
        this.numberOfFrames = numberOfFrames;
    }

    public int getNumberOfFrames() {
        return this.numberOfFrames;
    }
}
