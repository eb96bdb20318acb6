/*
 * Transaction result filled by Gson with a request id, an image URL and a score.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

    @SerializedName("requestId")
    String  requestId;
    @SerializedName("imageUrl")
    String  imageUrl;
    /**
     * The JSON key qualifierScore maps to this field, so getQuality() returns that score, or 0.0
     * when it is absent.
     */
    @SerializedName("qualifierScore")
    private double quality;

    public double getQuality() {
        return quality;
    }

    public String getimageUrl() {
        return imageUrl;
    }

    public String getrequestId() {
        return requestId;
    }
}
