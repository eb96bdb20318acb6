package com.ixritro.facelivenessiproov.output.failure;

/**
 * Why a liveness run failed before the server gave a verdict.
 */
public abstract class SDKFailure {
    private final String message;

    protected SDKFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
