package com.ixritro.facelivenessiproov.server.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the liveness-jallelor reply: the signed response, or an error message.
 */
public class FaceLivenessResponse {
    @SerializedName("signedResponse")
    private String signedResponse;
    @SerializedName("token")
    private String token;
    @SerializedName("errorMessage")
    private String errorMessage;

    public String getSignedResponse() {
        return signedResponse;
    }

    public String getToken() {
        return token;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
