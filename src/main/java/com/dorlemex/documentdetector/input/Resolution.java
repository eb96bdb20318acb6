package com.dorlemex.documentdetector.input;

/**
 * Target resolution of the captured photo.
 */
public enum Resolution {
    HD,
    FULL_HD,
    QUAD_HD,
    ULTRA_HD
}
