/*
 * Inner body of an image upload response, holding a URL under getUrl, an upload URL, a request id
 * and a message, all filled by Gson.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class ImageUploadBody {

    @SerializedName("getUrl")
    private String getUrl;
    @SerializedName("message")
    private String message;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("uploadUrl")
    private String uploadUrl;

    /**
     * Named getGetUrl because the JSON key itself is getUrl.
     */
    public String getGetUrl() {
        return getUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
