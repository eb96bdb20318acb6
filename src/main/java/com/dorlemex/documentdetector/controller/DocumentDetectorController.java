package com.dorlemex.documentdetector.controller;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.camera.Capture;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.TokenVerifiedEvent;
import com.dorlemex.documentdetector.controller.server.model.response.AttestationVerification;
import com.dorlemex.documentdetector.controller.utils.MetadataHelper;
import com.dorlemex.documentdetector.controller.utils.NetworkInfoHelper;
import com.dorlemex.documentdetector.controller.utils.Session;

/**
 * Runs a capture for {@link DocumentDetectorActivity}.
 */
public class DocumentDetectorController {

    /**
     * The document API's client of the current run; ExpiredTokenInterceptor attests again through it.
     */
    public static Server<MobileApi.MobileRequest> server;

    final DocumentDetectorActivity activity;
    boolean attestationVerified;
    private Capture capture;

    public DocumentDetectorController(DocumentDetectorActivity activity) {
        this.activity = activity;
    }

    /**
     * The photo being uploaded.
     */
    public Capture getCapture() {
        return capture;
    }

    /**
     * Keeps the attestation for the requests that follow; requestTime is when it was asked for.
     */
    static void onAttestationVerified(DocumentDetectorController controller, AttestationVerification verification, long requestTime) {
        long attestationTime = System.currentTimeMillis() - requestTime;
        AttestationInfo.token = verification.getAttestation();
        MetadataHelper.setToken(AttestationInfo.token);
        Session.customerHash = verification.getCustomerHash();
        Analytics.logEvent(Event.TOKEN_VERIFIED, new TokenVerifiedEvent(attestationTime));
        Analytics.logEvent(Event.NETWORK_INFO, NetworkInfoHelper.getNetworkInfo(controller.activity,
                NetworkInfoHelper.getConnectionQuality(attestationTime)));
    }
}
