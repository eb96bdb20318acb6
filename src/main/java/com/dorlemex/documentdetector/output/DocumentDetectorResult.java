package com.dorlemex.documentdetector.output;

import com.dorlemex.documentdetector.output.failure.SdkFailure;

import java.io.Serializable;

/**
 * What the capture returns to its caller, under PARAMETER_NAME in the result intent: the captures,
 * the document type and the tracking id, or the failure that ended it.
 */
public class DocumentDetectorResult implements Serializable {
    public static final String PARAMETER_NAME = "DocumentDetectorResult";

    private final Capture[] captures;
    private final String type;
    private final String trackingId;
    private final SdkFailure sdkFailure;

    public DocumentDetectorResult(Capture[] captures, String type, String trackingId) {
        this.captures = captures;
        this.type = type;
        this.trackingId = trackingId;
        this.sdkFailure = null;
    }

    public DocumentDetectorResult(SdkFailure sdkFailure) {
        this.captures = new Capture[0];
        this.type = null;
        this.trackingId = null;
        this.sdkFailure = sdkFailure;
    }

    public boolean wasSuccessful() {
        return sdkFailure == null;
    }

    public Capture[] getCaptures() {
        return captures;
    }

    public String getType() {
        return type;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public SdkFailure getSdkFailure() {
        return sdkFailure;
    }
}
