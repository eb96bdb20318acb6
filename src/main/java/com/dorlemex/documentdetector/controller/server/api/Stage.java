package com.dorlemex.documentdetector.controller.server.api;

/**
 * The server environment that requests go to.
 */
public enum Stage {
    DEV,
    BETA,
    PROD
}
