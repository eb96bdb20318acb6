package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK finished: whether it succeeded, and the failure's kind and message when it did not.
 */
public class SdkFinishedEvent extends EventOtherInfo {

    @SerializedName("success")
    private final boolean success;
    @SerializedName("failure")
    private final String failure;
    @SerializedName("message")
    private final String message;

    public SdkFinishedEvent(DocumentDetectorResult result) {
        this.success = result.wasSuccessful();
        this.failure = success ? null : result.getSdkFailure().getClass().getSimpleName();
        this.message = success ? null : result.getSdkFailure().getMessage();
    }
}
