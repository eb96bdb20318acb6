package com.dorlemex.documentdetector.output.failure;

/**
 * The server refused the mobile token.
 */
public class InvalidTokenReason extends SdkFailure {
    public InvalidTokenReason() {
        super("Invalid token");
    }
}
