/*
 * Gson request body for an attestation call. Version and platform start fixed at 0 and "android",
 * while the caller supplies the settings object and the previous attestation string.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class AttestationParam {

    @SerializedName("version")
    private int version = 0;
    @SerializedName("platform")
    private String platform = "android";
    @SerializedName("settings")
    private Object settings;
    @SerializedName("previousAttestation")
    private String previousAttestation;

    public AttestationParam(Object settings, String previousAttestation) {
        this.settings = settings;
        this.previousAttestation = previousAttestation;
    }

    public String getPreviousAttestation() {
        return previousAttestation;
    }
}
