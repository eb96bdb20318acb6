/*
 * Outer response envelope whose single body object Gson unpacks. getBody() returns null when the
 * key is absent.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class ImageUpload {

    @SerializedName("body")
    private ImageUploadBody body;


    public ImageUploadBody getBody() {
        return body;
    }
}
