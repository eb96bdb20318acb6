package com.dorlemex.documentdetector.controller.sensors;

/**
 * ABSOLUTE_VALUE checks each reading against its bounds; LAST_TWO_COMPARISON checks the change
 * between two readings.
 */
public enum SensorValidatorType {
    ABSOLUTE_VALUE,
    LAST_TWO_COMPARISON
}
