/*
 * Gson model of the authorization reply, with each private field filled from the JSON key of the
 * same name and read through a getter. The token drives the capture and the later liveness
 * request, and message can signal a refusal.
 */
package com.ixritro.facelivenessiproov.server.models.response;

import com.google.gson.annotations.SerializedName;

public class TokenLivenessResponse {
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("token")
    private String token;
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId(){
        return userId;
    }
}
