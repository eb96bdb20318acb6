package com.jallelor.sdk.capture;

/** Whether a checked frame can be used for the capture. */
public class CaptureStatus {
    public boolean valid;

    public CaptureStatus(boolean valid) {
        this.valid = valid;
    }
}
