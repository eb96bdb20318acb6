// Stand-in for the face detector (outside code that is not here): it finds the face as the box of
// the frame's skin-toned pixels, when they are many enough and fill enough of their box. It is
// computed from the pixels alone; the streaming server's replacement uses the same check.
package com.jallelor.sdk.face;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.face.model.FaceFeature;

public final class FaceDetector {
    /** Least share of the frame that the skin must cover, and of its box that it must fill. */
    private static final float MIN_COVER = 0.01f;
    private static final float MIN_FILL = 0.5f;

    /** The face in the frame, or null when there is none. */
    public FaceFeature detect(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] face = findFace(pixels, width, height);
        return face == null ? null : new FaceFeature(new RectF(face[0], face[1], face[2], face[3]), new float[] {face[4]});
    }

    /**
     * The face's box in ARGB pixels, row by row: {left, top, right, bottom, fill}, where fill is
     * the share of the box that is skin; null when there is no face.
     */
    public static float[] findFace(int[] argb, int width, int height) {
        int step = Math.max(1, Math.min(width, height) / 120);
        int left = width, top = height, right = -1, bottom = -1, skin = 0, samples = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                samples++;
                if (isSkin(argb[y * width + x])) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + step);
                    bottom = Math.max(bottom, y + step);
                }
            }
        }
        if (skin < MIN_COVER * samples) {
            return null;
        }
        float boxSamples = (float) (right - left) * (bottom - top) / (step * step);
        float fill = skin / boxSamples;
        return fill < MIN_FILL ? null : new float[] {left, top, Math.min(right, width), Math.min(bottom, height), fill};
    }

    /** A common rule for skin in RGB: reddish, not grey, neither too dark. */
    static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && r > g && r > b && spread > 15 && r - g > 15;
    }
}
