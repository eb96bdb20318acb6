package com.jallelor.sdk.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallelor.sdk.R;
import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.result.FaceFeedback;

/**
 * The frame checks: the light of the frame, the size of the face against the frame (too far, too
 * close) and the time limits. Its message is the prompt for the last checked frame.
 */
public class FrameProcessor {
    private final Context context;
    private final CaptureSettings settings;
    private final CameraConfig cameraConfig;
    private float threshold;
    private float brightness;
    private float[] faceData;
    private FrameImage image;
    private FaceFeedback feedback = FaceFeedback.NO_FACE;
    /** Frames and usable frames since the last release, for the score. */
    private int frames;
    private int goodFrames;

    public FrameProcessor(Context context, CaptureSettings settings, CameraConfig cameraConfig) {
        this.context = context;
        this.settings = settings;
        this.cameraConfig = cameraConfig;
        this.threshold = settings.brightnessThreshold;
    }

    /** Measures the frame's light: its mean luminance, 0 (black) to 1 (white). */
    public void process(CameraFrame frame) {
        Bitmap bitmap = frame.getBitmap();
        int step = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 32);
        double sum = 0;
        int count = 0;
        for (int y = step / 2; y < bitmap.getHeight(); y += step) {
            for (int x = step / 2; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                sum += 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
                count++;
            }
        }
        brightness = (float) (sum / count / 255.0);
    }

    /** Sets the brightness above which a frame is too bright. */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setFaceData(float[] faceData) {
        this.faceData = faceData;
    }

    public void setImage(FrameImage image) {
        this.image = image;
    }

    /**
     * Checks the face that was set. For CAMERA1 the frame joins the frames since the last release
     * (the active capture) in the score; otherwise the score is this frame's alone.
     */
    public CaptureStatus updateStatus(boolean camera1) {
        if (faceData == null || image == null) {
            feedback = FaceFeedback.NO_FACE;
        } else if (isTooBright()) {
            feedback = FaceFeedback.TOO_BRIGHT;
        } else if (isTooFar()) {
            feedback = FaceFeedback.TOO_FAR;
        } else if (isTooClose()) {
            feedback = FaceFeedback.TOO_CLOSE;
        } else {
            feedback = FaceFeedback.READY;
        }
        boolean valid = feedback == FaceFeedback.READY;
        if (!camera1) {
            frames = 0;
            goodFrames = 0;
        }
        frames++;
        if (valid) {
            goodFrames++;
        }
        return new CaptureStatus(valid);
    }

    public boolean isTooBright() {
        return brightness > threshold;
    }

    public boolean isTooFar() {
        return image != null && faceRatio() < settings.minFaceRatio;
    }

    public boolean isTooClose() {
        return image != null && faceRatio() > settings.maxFaceRatio;
    }

    private float faceRatio() {
        return (float) image.getWidth() / cameraConfig.getWidth();
    }

    /** Whether an active capture has run for longer than it may. */
    public boolean checkTimeout(long elapsedMillis) {
        return elapsedMillis > settings.captureTimeoutMillis;
    }

    /** Whether the wait for a face is over. */
    public boolean isExpired(long elapsedMillis) {
        return elapsedMillis > settings.startTimeoutMillis;
    }

    /** Forgets the face, the light and the score, for a new capture. */
    public void release() {
        faceData = null;
        image = null;
        brightness = 0f;
        feedback = FaceFeedback.NO_FACE;
        frames = 0;
        goodFrames = 0;
    }

    /** The share of usable frames, 0 to 1. */
    public double getScore() {
        return frames == 0 ? 0.0 : (double) goodFrames / frames;
    }

    public String getMessage() {
        switch (feedback) {
            case READY:
                return context.getString(R.string.jallelor__prompt_ready);
            case TOO_BRIGHT:
                return context.getString(R.string.jallelor__prompt_too_bright);
            case TOO_FAR:
                return context.getString(R.string.jallelor__prompt_too_far);
            case TOO_CLOSE:
                return context.getString(R.string.jallelor__prompt_too_close);
            default:
                return context.getString(R.string.jallelor__prompt_no_face);
        }
    }
}
