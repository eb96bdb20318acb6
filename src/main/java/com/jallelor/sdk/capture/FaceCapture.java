package com.jallelor.sdk.capture;

import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.result.CaptureResult;

/** Checks the camera's frames for a face that is ready to be captured. */
public interface FaceCapture {
    void processFrame(CameraFrame frame);

    void setThreshold(float threshold);

    /** Returns null for a frame that is not evaluated. */
    CaptureResult checkFace(Bitmap bitmap, FaceFeature feature) throws CaptureException;

    Bitmap getCroppedBitmap();

    double getQuality();

    String getMessage();

    void setActive(boolean active);
}
