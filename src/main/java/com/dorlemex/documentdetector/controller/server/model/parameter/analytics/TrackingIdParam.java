/*
 * Request body that carries the SDK version, the session, the person and the device brand and
 * model for one run, serialized by Gson under the annotated keys. The constructor only stores its
 * arguments, so null arguments are kept as given.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that opens a tracking record for one run of the SDK.
 */
public class TrackingIdParam {

    @SerializedName("sdkVersion")
    private final String sdkVersion;
    @SerializedName("sessionId")
    private final String sessionId;
    @SerializedName("personId")
    private final String personId;
    @SerializedName("brand")
    private final String brand;
    @SerializedName("model")
    private final String model;

    public TrackingIdParam(String sdkVersion, String sessionId, String personId, String brand, String model) {
        this.sdkVersion = sdkVersion;
        this.sessionId = sessionId;
        this.personId = personId;
        this.brand = brand;
        this.model = model;
    }
}
