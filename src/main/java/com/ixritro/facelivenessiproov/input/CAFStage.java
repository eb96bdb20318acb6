/*
 * Deployment stages a caller can choose; FaceLiveness.Builder defaults to PROD.
 */
package com.ixritro.facelivenessiproov.input;

public enum CAFStage {
    DEV,
    BETA,
    PROD
}
