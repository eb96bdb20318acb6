/*
 * Details of the upload-links event: the put URL, bucket and key that the server returned, plus
 * the elapsed time in milliseconds. Gson serializes them under the annotated keys as the event's
 * otherInfo.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.google.gson.annotations.SerializedName;

/**
 * The server gave the links for an upload, and how long it took.
 */
public class GotImageUploadLinksEvent extends EventOtherInfo {

    @SerializedName("putUrl")
    private final String putUrl;
    @SerializedName("bucket")
    private final String bucket;
    @SerializedName("key")
    private final String key;
    @SerializedName("timeInMillis")
    private final long timeInMillis;

    public GotImageUploadLinksEvent(String putUrl, String bucket, String key, long timeInMillis) {
        this.putUrl = putUrl;
        this.bucket = bucket;
        this.key = key;
        this.timeInMillis = timeInMillis;
    }
}
