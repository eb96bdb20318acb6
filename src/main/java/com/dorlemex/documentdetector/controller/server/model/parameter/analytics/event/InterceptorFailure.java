package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.google.gson.annotations.SerializedName;

/**
 * A signed response could not be read; the body as received.
 */
public class InterceptorFailure extends EventOtherInfo {

    @SerializedName("responseBody")
    private final String responseBody;

    public InterceptorFailure(String responseBody) {
        this.responseBody = responseBody;
    }
}
