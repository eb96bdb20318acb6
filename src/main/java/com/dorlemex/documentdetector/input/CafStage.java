package com.dorlemex.documentdetector.input;

/**
 * The server environment that a {@link DocumentDetector} talks to.
 */
public enum CafStage {
    DEV,
    BETA,
    PROD
}
