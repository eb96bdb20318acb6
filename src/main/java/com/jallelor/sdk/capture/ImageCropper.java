package com.jallelor.sdk.capture;

import android.graphics.Bitmap;

/** Cuts a rectangle out of a bitmap. */
public final class ImageCropper {
    private ImageCropper() {
    }

    /**
     * The part of the rectangle that lies outside the bitmap is left out; a rectangle wholly
     * outside it is an error.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) throws CaptureException {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(bitmap.getWidth(), x + width);
        int bottom = Math.min(bitmap.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            throw new CaptureException("The face lies outside the frame");
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
