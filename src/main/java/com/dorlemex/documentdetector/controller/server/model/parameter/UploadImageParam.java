/*
 * Request body carrying a single contentType string, set at construction and serialized by Gson
 * under that key.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class UploadImageParam {

    @SerializedName("contentType")
    private String contentType;

    public UploadImageParam(String contentType) {
        this.contentType = contentType;
    }
}
