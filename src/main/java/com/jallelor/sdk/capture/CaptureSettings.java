package com.jallelor.sdk.capture;

/** The limits of the frame checks. */
public class CaptureSettings {
    /** Mean luminance of a frame, 0 (black) to 1 (white), above which it is too bright. */
    public float brightnessThreshold = 0.85f;
    /**
     * Width of the face's crop (the middle 40% of the face's width) as a share of the frame's
     * width: below the minimum the face is too far, above the maximum too close.
     */
    public float minFaceRatio = 0.12f;
    public float maxFaceRatio = 0.32f;
    /** How long an active capture may run before it is tried again. */
    public long captureTimeoutMillis = 10_000L;
    /** How long the capture waits for a face before it starts without one. */
    public long startTimeoutMillis = 5_000L;
}
