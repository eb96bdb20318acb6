/*
 * Response carrying one trackingId string, filled by Gson, which is null when the key is absent.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class TrackingIdResponse {

    @SerializedName("trackingId")
    private String trackingId;

    public String getTrackingId() {
        return trackingId;
    }
}
