/*
 * Attestation check response that Gson fills with a request id, the attestation string and a
 * customer hash. It has no setters, so only deserialization sets its fields.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

public class AttestationVerification {

    @SerializedName("requestId")
    private String requestId;
    @SerializedName("attestation")
    private String attestation;
    @SerializedName("customerHash")
    private String customerHash;

    public String getAttestation() {
        return attestation;
    }

    public String getCustomerHash() {
        return customerHash;
    }

    public String getRequestId() {
        return requestId;
    }
}
