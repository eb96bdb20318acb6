package com.dorlemex.documentdetector.output.failure;

/**
 * The server could not be reached. The throwable may be null.
 */
public class NetworkReason extends SdkFailure {
    public NetworkReason(Throwable throwable) {
        super(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "Network error");
    }
}
