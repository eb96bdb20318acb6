package com.dorlemex.documentdetector.controller.camera;

import androidx.camera.core.ImageProxy;

/**
 * What {@link CameraHelper} reports: each analysis frame (to be closed by the receiver), the camera
 * ready, or its failure.
 */
public interface CameraHelperCallback {
    void onImageAvailable(ImageProxy image);

    void onCameraInitialized();

    void onCameraError(Exception e);
}
