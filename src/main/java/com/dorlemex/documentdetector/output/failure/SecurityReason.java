package com.dorlemex.documentdetector.output.failure;

/**
 * A security check failed; code is one of SecurityProvider.ErrorCode (50: the security provider
 * could not be installed, 900: the photo changed before its upload).
 */
public class SecurityReason extends SdkFailure {
    private final int code;

    public SecurityReason(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
