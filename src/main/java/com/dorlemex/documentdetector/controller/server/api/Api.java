package com.dorlemex.documentdetector.controller.server.api;

/**
 * One of the SDK's servers: its address for each stage and the interceptors that its client needs.
 */
public abstract class Api {

    public abstract String getBaseUrl(Stage stage);

    public abstract boolean isExpiredTokenIntercept();

    public abstract boolean isSignedResponseIntercept();

    public abstract boolean isContentSignatureIntercept();
}
