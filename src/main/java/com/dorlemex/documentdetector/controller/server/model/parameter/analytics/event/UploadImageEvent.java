package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.google.gson.annotations.SerializedName;

/**
 * A photo was uploaded: how long it took and its size.
 */
public class UploadImageEvent extends EventOtherInfo {

    @SerializedName("timeInMillis")
    private final long timeInMillis;
    @SerializedName("sizeInKb")
    private final long sizeInKb;

    public UploadImageEvent(long timeInMillis, long sizeInKb) {
        this.timeInMillis = timeInMillis;
        this.sizeInKb = sizeInKb;
    }
}
