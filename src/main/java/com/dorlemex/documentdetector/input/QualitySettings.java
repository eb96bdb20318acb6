package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo whose server quality score is below the threshold is taken again.
 */
public class QualitySettings implements Serializable {
    @SerializedName("threshold") private final double threshold;

    public QualitySettings(final double threshold) {
        this.threshold = threshold;
    }

    public double getThreshold() {
        return this.threshold;
    }
}
