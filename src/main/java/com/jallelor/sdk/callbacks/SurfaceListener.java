/*
 * Declares the callbacks a camera surface implementer receives: capture and preview settings such
 * as flash, focus, zoom, exposure, image adjustments, transform matrices, rotation and frame
 * format, plus scan start and stop, capture sizing and progress or state values. Only signatures
 * are declared, so any call order or shared state comes from implementers.
 */
package com.jallelor.sdk.callbacks;

import android.graphics.Rect;
import android.util.Size;

import com.jallelor.sdk.capture.CaptureOptions;
import com.jallelor.sdk.flow.CaptureSession;

/** Receives capture and preview settings for the camera surface. */
public interface SurfaceListener {
    void setFlashMode(int flashMode);

    void setFocusMode(int focusMode);

    void setZoomLevel(float zoomLevel);

    void setBrightness(float brightness);

    void setContrast(float contrast);

    void setExposureMode(int exposureMode);

    void setQuality(int quality);

    void setOffset(float offsetX, float offsetY);

    void setMatrices(float[] firstMatrix, float[] secondMatrix);

    void setRotation(int rotation);

    void setFrameFormat(int frameFormat);

    void setTimestamp(long timestamp);

    /**
     * startScan and stopScan take no arguments, and the interface does not require them to be
     * paired or ordered.
     */
    void startScan();

    void stopScan();

    void configureCapture(int width, int height, CaptureOptions captureOptions, boolean enabled);

    void setPreviewArea(Rect rect, Size size);

    void setListener(CaptureSession.CaptureConfig captureConfig);

    void setProgress(int progress);

    void setStatus(int status);

    void setState(int state);

    void setStage(int stage);

    void setCount(int count);

    void setIndex(int index);

    void setColor(int color);

    void setPhase(int phase);

    void setEnabled(boolean enabled);
}
