package com.dorlemex.documentdetector.output;

import java.io.Serializable;

/**
 * One accepted photo: where it is on the device, where the server keeps it, the step's label and its
 * quality score.
 */
public class Capture implements Serializable {
    private final String imagePath;
    private final String imageUrl;
    private final String label;
    private final Double quality;

    public Capture(String imagePath, String imageUrl, String label, Double quality) {
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.label = label;
        this.quality = quality;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public Double getQuality() {
        return quality;
    }
}
