/*
 * Carries the token, SDK version, client key and user id that Gson writes as the request's JSON
 * body, under the serialized names.
 */
package com.ixritro.facelivenessiproov.server.models.parameters;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the liveness-jallelor request: the capture's token and who asks.
 */
public class FaceLivenessParameters {
    @SerializedName("token")
    private final String token;
    @SerializedName("sdkVersion")
    private final String sdkVersion;
    @SerializedName("clientKey")
    private final String clientKey;
    @SerializedName("userId")
    private final String userId;

    /**
     * Keeps each argument as given; Gson's default output leaves out a field that is null.
     */
    public FaceLivenessParameters(String token, String sdkVersion, String clientKey, String userId) {
        this.token = token;
        this.sdkVersion = sdkVersion;
        this.clientKey = clientKey;
        this.userId = userId;
    }
}
