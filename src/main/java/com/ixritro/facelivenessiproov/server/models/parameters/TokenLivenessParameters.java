/*
 * Carries the client key that Gson writes as the request body's only member; a null key leaves {}.
 */
package com.ixritro.facelivenessiproov.server.models.parameters;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the authorization-partner request.
 */
public class TokenLivenessParameters {
    @SerializedName("clientKey")
    private final String clientKey;

    public TokenLivenessParameters(String clientKey) {
        this.clientKey = clientKey;
    }
}
