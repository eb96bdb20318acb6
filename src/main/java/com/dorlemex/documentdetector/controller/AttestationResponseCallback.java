/*
 * Handles the Retrofit result of the attestation request for a DocumentDetectorController. A
 * successful response with a body marks the controller as verified and passes the verification on
 * with the original request time. A transport failure, or an unsuccessful or empty response, ends
 * the SDK through the controller's activity with a failure result.
 */
package com.dorlemex.documentdetector.controller;

import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.SdkFinishedEvent;
import com.dorlemex.documentdetector.controller.server.model.response.AttestationVerification;
import com.dorlemex.documentdetector.controller.server.model.response.ServerUnsuccessful;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.InvalidTokenReason;
import com.dorlemex.documentdetector.output.failure.NetworkReason;
import com.dorlemex.documentdetector.output.failure.ServerReason;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AttestationResponseCallback implements Callback<AttestationVerification>{

    final DocumentDetectorController controller;
    /**
     * Time captured when the request was sent; it is passed unchanged to onAttestationVerified.
     */
    final long requestTime;

    AttestationResponseCallback(DocumentDetectorController controller, long requestTime){

        this.controller = controller;
        this.requestTime = requestTime;
    }

    @Override
    public void onFailure(Call<AttestationVerification> call, Throwable t) {
        // The failure reason wraps the throwable's cause, not the throwable itself, and the result
        // is logged as a NETWORK_ERROR event here, so finishSDK receives no event.
        final DocumentDetectorResult detectorResult = new DocumentDetectorResult(new NetworkReason(t.getCause()));
        Analytics.logEvent(Event.NETWORK_ERROR, new SdkFinishedEvent(detectorResult));
        controller.activity.finishSDK(detectorResult, null);
    }

    @Override
    public void onResponse(Call<AttestationVerification> call, Response<AttestationVerification> response) {
        AttestationVerification attestationVerification = response.body();

        // Both checks are needed: a 2xx response with an empty body also takes the failure branch.
        if(response.isSuccessful() && attestationVerification != null){
            controller.attestationVerified = true;
            DocumentDetectorController.onAttestationVerified(controller, attestationVerification, requestTime);

        }else{
            ServerUnsuccessful serverUnsuccessful = ServerUnsuccessful.createFromJSON(response.errorBody());
            final int statusCode = response.code();
            // The caller receives an InvalidTokenReason, while the ServerReason built from the
            // parsed error body and the HTTP status (say 401) travels only inside the
            // SdkFinishedEvent.
            final DocumentDetectorResult detectorResult = new DocumentDetectorResult(new ServerReason(serverUnsuccessful, statusCode));
            controller.activity.finishSDK(new DocumentDetectorResult(new InvalidTokenReason()), new SdkFinishedEvent(detectorResult));
        }
    }
}
