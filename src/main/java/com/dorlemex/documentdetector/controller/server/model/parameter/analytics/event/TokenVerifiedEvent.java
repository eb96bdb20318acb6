/*
 * Details of the token-verified event: only the elapsed time in milliseconds, which Gson sends
 * under timeInMillis inside the event's otherInfo.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.google.gson.annotations.SerializedName;

/**
 * The attestation succeeded; how long it took.
 */
public class TokenVerifiedEvent extends EventOtherInfo {

    @SerializedName("timeInMillis")
    private final long timeInMillis;

    public TokenVerifiedEvent(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }
}
