package com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event;

import com.google.gson.annotations.SerializedName;

/**
 * The security provider could not be installed: its error code and recovery action.
 */
public class ProviderInstallerFailedEvent extends EventOtherInfo {

    @SerializedName("errorCode")
    private final int errorCode;
    @SerializedName("action")
    private final String action;

    public ProviderInstallerFailedEvent(int errorCode, String action) {
        this.errorCode = errorCode;
        this.action = action;
    }
}
