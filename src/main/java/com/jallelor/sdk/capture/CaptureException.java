package com.jallelor.sdk.capture;

/** A frame could not be checked. */
public class CaptureException extends Exception {
    public CaptureException(String message) {
        super(message);
    }
}
