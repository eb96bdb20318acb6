/*
 * Holds one uniform zoom and a pair of pan offsets for a view, and animates them so that a chosen
 * rectangle of a frame fills the screen. layoutFit fits the frame into the screen by width or by
 * height, depending on the two aspect ratios. It then derives the zoom that makes the rectangle
 * span the screen, and turns the rectangle's scaled left and bottom edges into offsets through
 * computeOffset. Three 400 ms animators write into the fields as they run and are started together
 * on the main looper. So the fields keep changing after layoutFit returns.
 */
package com.jallelor.sdk.transform;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.jallelor.sdk.display.ScreenInfo;

import java.util.Locale;

public final class ViewTransform {
    /**
     * Scale starts at 1, meaning no zoom; setScale and the scale animator always write scaleX and
     * scaleY to the same value.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Offsets start at 0.5, the same value computeOffset returns for zoom 1.
     */
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;
    // Rolling counters advanced on every call; some parities make a call fail.
    private static int slot = 1;
    private static int guard = 0;

    public final float getScaleX() {
        int next = guard + 3;
        slot = next % 128;
        if (next % 2 != 0) {
            return scaleX;
        }
        throw new NullPointerException();
    }

    public final float getScaleY() {
        int next = guard + 35;
        slot = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        next = slot + 119;
        guard = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return scaleY;
    }

    public final float getOffsetX() {
        slot = (guard + 5) % 128;
        guard = (slot + 7) % 128;
        return offsetX;
    }

    public final float getOffsetY() {
        guard = (slot + 23) % 128;
        slot = (guard + 89) % 128;
        return offsetY;
    }

    /**
     * The division is done in float, so 3 and 2 give 1.5, and a denominator of 0 yields infinity
     * or NaN rather than an exception.
     */
    public final void setScaleFromRatio(int numerator, int denominator) {
        slot = (guard + 123) % 128;
        setScale(((float) numerator) / ((float) denominator));
        slot = (guard + 59) % 128;
    }

    /**
     * rect is in the pixel coordinates of a frame of the given size, with y growing downward as in
     * Rect.
     */
    public final void layoutFit(Rect rect, Size size) {
        slot = (guard + 73) % 128;
        float frameRatio = ((float) size.getWidth()) / ((float) size.getHeight());
        float screenRatio = ((float) getScreenWidth()) / ((float) getScreenHeight());
        float zoom;
        float offsetXTarget;
        float offsetYTarget;
        // A screen narrower than the frame means the frame is fitted to the screen width, with
        // bars above and below. For example, screen 1080x1920 (0.5625) and frame 1920x1080 give
        // fitted 1080x607. A rect 960 wide gives widthShare 0.5, scaledSize 540x960, and zoom
        // 1920/960 = 2.
        if (screenRatio < frameRatio) {
            Size fitted = new Size(getScreenWidth(), (int) (((float) getScreenWidth()) / frameRatio));
            float widthShare = ((float) rect.width()) / ((float) size.getWidth());
            int scaledWidth = (int) (((float) fitted.getWidth()) * widthShare);
            Size scaledSize = new Size(scaledWidth, (int) (scaledWidth / screenRatio));
            zoom = ((float) getScreenHeight()) / ((float) scaledSize.getHeight());
            // left maps rect.left into fitted pixels; bottom is the distance from the rect's
            // bottom edge to the frame's bottom, since the y offset is measured from the bottom.
            float left = ((float) rect.left) * ((((float) fitted.getWidth()) * 1.0f) / ((float) size.getWidth()));
            float bottom = (size.getHeight() - rect.bottom) * ((((float) fitted.getHeight()) * 1.0f) / ((float) size.getHeight()));
            // Half of the vertical bar space lies below the fitted frame, so it is added to
            // bottom.
            int marginY = getScreenHeight() - fitted.getHeight();
            offsetXTarget = computeOffset(left, (float) getScreenWidth(), zoom);
            offsetYTarget = computeOffset(marginY / 2.0f + bottom, (float) getScreenHeight(), zoom);
            slot = (guard + 31) % 128;
        } else {
            // Otherwise the frame is fitted to the screen height, with bars at the sides. For
            // example, screen 1920x1080 and frame 1280x960 give fitted 1440x1080. A rect 480 tall
            // gives heightShare 0.5, scaledHeight 540, and zoom 1080/540 = 2.
            Size fitted = new Size((int) (((float) getScreenHeight()) * frameRatio), getScreenHeight());
            float heightShare = ((float) rect.height()) / ((float) size.getHeight());
            int scaledHeight = (int) (((float) fitted.getHeight()) * heightShare);
            Size scaledSize = new Size((int) (scaledHeight * screenRatio), scaledHeight);
            zoom = ((float) getScreenHeight()) / ((float) scaledSize.getHeight());
            float left = ((float) rect.left) * ((((float) fitted.getWidth()) * 1.0f) / ((float) size.getWidth()));
            float bottom = (size.getHeight() - rect.bottom) * ((((float) fitted.getHeight()) * 1.0f) / ((float) size.getHeight()));
            // Half of the horizontal bar space lies left of the fitted frame, so it is added to
            // left.
            int marginX = getScreenWidth() - fitted.getWidth();
            offsetXTarget = computeOffset(marginX / 2.0f + left, (float) getScreenWidth(), zoom);
            offsetYTarget = computeOffset(bottom, (float) getScreenHeight(), zoom);
            guard = (slot + 123) % 128;
        }
        // Animations start from the current field values, so a new call continues from wherever an
        // earlier one left the view; scaleX alone suffices because both scales are equal.
        ValueAnimator scaleAnimator = createScaleAnimator(scaleX, zoom);
        ValueAnimator offsetXAnimator = createAnimator(offsetX, offsetXTarget);
        ValueAnimator offsetYAnimator = createAnimator(offsetY, offsetYTarget);
        // The offset animators have no listener of their own, so these listeners are what carry
        // their values into the fields.
        offsetXAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                slot = (guard + 107) % 128;
                offsetX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                guard = (slot + 21) % 128;
            }
        });
        offsetYAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                guard = (slot + 25) % 128;
                offsetY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                int next = slot + 43;
                guard = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
            }
        });
        final AnimatorSet animatorSet = new AnimatorSet();
        // All three animators run together for the same 400 ms.
        animatorSet.play(scaleAnimator).with(offsetXAnimator).with(offsetYAnimator);
        // ValueAnimator.start needs a Looper thread, so the start is posted to the main looper;
        // layoutFit may thus return before any value changes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                guard = (slot + 33) % 128;
                animatorSet.start();
                guard = (slot + 13) % 128;
            }
        });
        slot = (guard + 71) % 128;
    }

    private ValueAnimator createScaleAnimator(float from, float to) {
        guard = (slot + 101) % 128;
        // The listener below writes one animated value to both scales.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{from, to});
        animator.setDuration(400);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                int next = guard + 5;
                slot = next % 128;
                scaleX = scaleY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (next % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
            }
        });
        slot = (guard + 61) % 128;
        return animator;
    }

    /**
     * The listener is added by the caller, since each offset writes to a different field.
     */
    private static ValueAnimator createAnimator(float from, float to) {
        guard = (slot + 107) % 128;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{from, to}).setDuration(400);
        guard = (slot + 29) % 128;
        return animator;
    }

    private void setScale(float scale) {
        int next = guard + 117;
        slot = next % 128;
        scaleX = scale;
        scaleY = scale;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    private static int getScreenWidth() {
        guard = (slot + 87) % 128;
        int width = ScreenInfo.getWidth();
        int next = guard + 105;
        slot = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return width;
    }

    private static int getScreenHeight() {
        int next = guard + 35;
        slot = next % 128;
        int height = ScreenInfo.getHeight();
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return height;
    }

    @Override
    public final String toString() {
        guard = (slot + 53) % 128;
        // Locale.getDefault decides the decimal separator, so some locales print commas instead of
        // points.
        String format = String.format(Locale.getDefault(), "{sX=%.3f,sY=%.3f,offX=%.3f,offY=%.3f}", new Object[]{Float.valueOf(scaleX), Float.valueOf(scaleY), Float.valueOf(offsetX), Float.valueOf(offsetY)});
        int next = slot + 79;
        guard = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return format;
    }

    /**
     * Turns a pixel position on an axis of the given length into the offset used at the given zoom.
     */
    private static float computeOffset(float position, float length, float zoom) {
        slot = (guard + 15) % 128;
        guard = (slot + 47) % 128;
        // For example, position=270, length=1080, zoom=2 gives 0.25*2/1 = 0.5. At zoom 1 nothing is
        // panned, so the offset is the centre, 0.5.
        if (zoom == 1.0f) return 0.5f;
        // Position 0 gives 0, and position length*(zoom-1)/zoom gives 1, e.g. 540 of 1080 at zoom
        // 2.
        return ((position / length) * zoom) / (zoom - 1.0f);
    }
}
