package com.jallelor.sdk.capture;

import android.graphics.Bitmap;

/** The face's part of a frame. */
public class FrameImage {
    private final Bitmap bitmap;

    public FrameImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }
}
