package com.dorlemex.documentdetector.input;

/**
 * AUTOMATIC takes the photo by itself once the frames allow it; MANUAL waits for the capture button.
 */
public enum CaptureMode {
    AUTOMATIC,
    MANUAL
}
