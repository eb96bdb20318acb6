/*
 * Request body that names a stored object by bucket and key. Gson writes both as strings, and they
 * are set only in the constructor.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class DocumentQualityParam {

    @SerializedName("bucket")
    private String bucket;
    @SerializedName("key")
    private String key;

    public DocumentQualityParam(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }
}
