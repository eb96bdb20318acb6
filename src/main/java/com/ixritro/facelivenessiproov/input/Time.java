/*
 * Expiration periods for image URLs, set through FaceLiveness.Builder; null means unset.
 */
package com.ixritro.facelivenessiproov.input;

public enum Time {
    THREE_HOURS,
    THIRTY_DAYS,
}
