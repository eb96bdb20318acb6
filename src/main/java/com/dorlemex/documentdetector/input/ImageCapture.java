/*
 * Capture settings for still images: it holds two fixed waits, one after and one before the
 * picture, and reports image/jpeg as its content type.
 */
package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

public class ImageCapture extends CaptureSettings {
    @SerializedName("afterPictureMillis") private final long afterPictureMillis;
    @SerializedName("beforePictureMillis") private final long beforePictureMillis;

    public ImageCapture(final long afterPictureMillis, final long beforePictureMillis) {
        this.afterPictureMillis = afterPictureMillis;
        this.beforePictureMillis = beforePictureMillis;
    }

    public long getAfterPictureMillis() {
        return this.afterPictureMillis;
    }

    public long getBeforePictureMillis() {
        return this.beforePictureMillis;
    }

    /**
     * This pair is also what DocumentDetector falls back on when the Builder's captureSettings is
     * null.
     */
    public ImageCapture() {
        this(2000L, 0L);
    }

    /**
     * The same constant for every instance, whatever the two delays are.
     */
    @Override
    public String getContentType() {
        return "image/jpeg";
    }
}
