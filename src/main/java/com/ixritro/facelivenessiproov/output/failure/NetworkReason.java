package com.ixritro.facelivenessiproov.output.failure;

/**
 * The server could not be reached or the transfer failed.
 */
public class NetworkReason extends SDKFailure {
    private final Throwable cause;

    public NetworkReason(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
