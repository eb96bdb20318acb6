package com.dorlemex.documentdetector.output.failure;

import java.io.Serializable;

/**
 * Why a capture ended without a result.
 */
public abstract class SdkFailure implements Serializable {
    private final String message;

    protected SdkFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
