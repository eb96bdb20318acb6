package com.dorlemex.documentdetector.controller.viewmodel;

/**
 * The sensor check that keeps the photo from being taken.
 */
public enum ValidationFailure {
    SENSOR_STABILITY_FAILURE,
    SENSOR_LUMINOSITY_FAILURE,
    SENSOR_ORIENTATION_FAILURE
}
