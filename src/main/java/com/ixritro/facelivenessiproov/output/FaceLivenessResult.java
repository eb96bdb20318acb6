package com.ixritro.facelivenessiproov.output;

import com.ixritro.facelivenessiproov.output.failure.SDKFailure;

/**
 * What a liveness run gives its listener: the signed response and the token on success; the token
 * and the message, or the failure, otherwise.
 */
public class FaceLivenessResult {
    private final String signedResponse;
    private final String token;
    private final String errorMessage;
    private final SDKFailure sdkFailure;

    public FaceLivenessResult(String signedResponse, String token, String errorMessage) {
        this.signedResponse = signedResponse;
        this.token = token;
        this.errorMessage = errorMessage;
        this.sdkFailure = null;
    }

    public FaceLivenessResult(SDKFailure sdkFailure) {
        this.signedResponse = null;
        this.token = null;
        this.errorMessage = null;
        this.sdkFailure = sdkFailure;
    }

    public String getSignedResponse() {
        return signedResponse;
    }

    public String getToken() {
        return token;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public SDKFailure getSdkFailure() {
        return sdkFailure;
    }
}
