package com.dorlemex.documentdetector.controller.analytics.event;

/**
 * The analytics events that the SDK sends to the tracking server.
 */
public enum Event {
    TOKEN_VERIFIED,
    ATTESTATION_EXPIRED,
    NETWORK_INFO,
    NETWORK_ERROR,
    INTERCEPTOR_FAILURE,
    PROVIDER_INSTALL_FAILURE,
    GOT_IMAGE_UPLOAD_LINKS,
    UPLOAD_IMAGE,
    PREVIEW_STARTED,
    PREVIEW_REJECTED,
    PREVIEW_ACCEPTED,
    SDK_FINISHED
}
