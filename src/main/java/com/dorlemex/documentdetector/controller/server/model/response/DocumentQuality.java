/*
 * Quality verdict for a document image, filled by Gson. A field missing from the JSON stays at its
 * default.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class DocumentQuality {

    @SerializedName("documentType")
    private String documentType;
    /**
     * A primitive double, so an absent score reads as 0.0.
     */
    @SerializedName("imageScore")
    private double imageScore;
    /**
     * Kept as a String, so isQualityOk() returns the raw JSON text and callers must compare text,
     * not a boolean.
     */
    @SerializedName("isQualityOk")
    private String isQualityOk;
    @SerializedName("imageUrl")
    private String imageUrl;

    public double getImageScore() {
        return imageScore;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return documentType;
    }

    public String isQualityOk() {
        return isQualityOk;
    }
}
