/*
 * Upload descriptor returned by the server, with a bucket, a key, a PUT URL and a request id. Gson
 * fills all four and leaves any missing one null. The bucket and key take the same shape as the
 * fields of DocumentQualityParam.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class ImageUploadParam {

    @SerializedName("bucket")
    private String bucket;
    @SerializedName("key")
    private String key;
    @SerializedName("putUrl")
    private String putUrl;
    @SerializedName("requestId")
    private String requestId;

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getPutUrl() {
        return putUrl;
    }

    public String getRequestId() {
        return requestId;
    }
}
