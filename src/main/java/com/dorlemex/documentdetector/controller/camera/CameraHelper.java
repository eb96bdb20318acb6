/*
 * Wraps CameraX for the capture screen. The constructor picks a lens and posts startCamera onto
 * the PreviewView; startCamera binds preview, frame analysis and still capture to the activity's
 * lifecycle and reports to CameraHelperCallback. Analysis frames go to callback.onImageAvailable
 * on a single background executor, which also runs the photo-saved callbacks. savePicture needs
 * imageCapture, which exists only after startCamera has bound the camera. It optionally waits for
 * a centre autofocus, writes the file, stamps an EXIF attribute and returns a Capture.
 * switchCamera flips the lens and rebuilds the whole setup.
 */
package com.dorlemex.documentdetector.controller.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.dorlemex.documentdetector.controller.preferences.PreferencesHelper;
import com.dorlemex.documentdetector.controller.utils.Session;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.Resolution;
import com.google.common.util.concurrent.ListenableFuture;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CameraHelper {
    public static final int CAMERA_ANALYSIS_WIDTH = 480;
    public static final int CAMERA_ANALYSIS_HEIGHT = 640;

    private Activity activity;
    /**
     * One background thread shared by the analyzer and the image-saved callbacks, so a frame
     * analysis and a save callback never run at the same time.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private PreviewView previewView;

    /**
     * Keeps the int default 0 when the device reports neither a back nor a front camera feature.
     */
    private int lensFacing;

    private Camera camera;
    /**
     * Replaced on every startCamera call; switchCamera reads it to unbind the currently bound use
     * cases.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    /* Photo */
    private ImageCapture imageCapture;

    /* Callbacks */
    private CameraHelperCallback callback;

    /* Camera features */
    private DocumentDetector detector;

    /**
     * Centre-of-display autofocus action, built once in the constructor. It is null when display
     * metrics are unavailable, and setCentralFocus then returns null.
     */
    FocusMeteringAction focusMeteringAction;

    public CameraHelper(Activity activity, PreviewView previewView, CameraHelperCallback callback, DocumentDetector detector) {
        this.activity = activity;
        this.previewView = previewView;
        this.callback = callback;

        this.focusMeteringAction = createFocusMeteringAction(activity.getResources().getDisplayMetrics());
        this.detector = detector;

        // The back lens is preferred; the front one is used only when no back camera feature is
        // present.
        if (hasBackCamera()) {
            lensFacing = CameraSelector.LENS_FACING_BACK;
        } else if (hasFrontCamera()) {
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        }

        // Posting defers startCamera until the view processes its message queue, after the
        // constructor has returned.
        previewView.post(this::startCamera);
    }

    public void addExifMetadataInFile(File file) {
        // Concatenates fixed strings with the stored tracking id and the current session id, then
        // writes the result into a single EXIF tag.
        String sdkVersion = Deobfuscator$DocumentDetector$Release.getString(-2709343904600L) + PreferencesHelper.getTrackingId(activity) +
                Deobfuscator$DocumentDetector$Release.getString(-2876847629144L) + Session.sessionId +
                Deobfuscator$DocumentDetector$Release.getString(-2894027498328L) +
                Deobfuscator$DocumentDetector$Release.getString(-2911207367512L);

        try {
            ExifInterface exif = new ExifInterface(file.getCanonicalPath());

            exif.setAttribute(Deobfuscator$DocumentDetector$Release.getString(-2936977171288L), sdkVersion);
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmapToPreview() {
        // Returns whatever PreviewView currently renders, which can be null before the preview has
        // shown a frame.
        return previewView.getBitmap();
    }

    public boolean hasBackCamera() {
        return activity.getPackageManager().hasSystemFeature(Deobfuscator$DocumentDetector$Release.getString(-3138840634200L));
    }

    public boolean hasFrontAndBackCamera() {
        return hasBackCamera() && hasFrontCamera();
    }

    public boolean hasFrontCamera() {
        return activity.getPackageManager().hasSystemFeature(Deobfuscator$DocumentDetector$Release.getString(-3009991615320L));
    }

    public void savePicture(final String fileName, final File directory, boolean centralFocusBeforeCapture, final OnPhotoCaptured captureCallback) {
        // The file name plus a fixed extension string, placed inside the given directory.
        final String path = directory.getAbsolutePath() + File.separator + fileName + Deobfuscator$DocumentDetector$Release.getString(-2988516778840L);

        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(new File(path)).build();

        // Focus starts on every call, but the capture waits for it only when
        // centralFocusBeforeCapture is true and the future is still pending.
        ListenableFuture<FocusMeteringResult> focusCompleter = setCentralFocus();

        if (centralFocusBeforeCapture && focusCompleter != null && !focusCompleter.isCancelled() && !focusCompleter.isDone()) {
            try {
                // Blocks the calling thread until autofocus finishes. A failed or interrupted
                // focus is only printed, and the capture goes ahead.
                focusCompleter.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        // imageCapture stays null until startCamera's listener has run, so the camera must be
        // initialized before this call.
        imageCapture.takePicture(outputFileOptions, executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                // EXIF is written before the Capture is built, so the MD5 that Capture computes
                // covers the stamped file.
                CameraHelper.this.addExifMetadataInFile(new File(path));

                // The size is in whole KiB by integer division; for example, 2,500,000 bytes /
                // 1024 gives 2441.
                captureCallback.onSuccess(new Capture(path, new File(path).length() / 1024, lensFacing));
            }

            @Override
            public void onError(final ImageCaptureException e) {
                captureCallback.onFailure(e);
            }
        });
    }

    public ListenableFuture<FocusMeteringResult> setCentralFocus() {
        // Returns null before the camera is bound or when no central action could be built.
        if (camera != null) {
            if (focusMeteringAction != null) {
                return camera.getCameraControl().startFocusAndMetering(focusMeteringAction);
            }
        }

        return null;
    }

    public void switchCamera() {
        // Back flips to front; any other value, including the default 0, flips to back.
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK);

        try {
            // The current provider is unbound and shut down before rebinding with the new lens.
            // Each get() can block until the provider future completes.
            cameraProviderFuture.get().unbindAll();
            cameraProviderFuture.get().shutdown();

            startCamera();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startCamera() {
        final CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        // A fresh provider future is requested on every call. Its listener runs on the main
        // executor, where CameraX requires bindToLifecycle to be called.
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // Falls back to ROTATION_0 when the view has no display yet.
                int rotation = previewView.getDisplay() != null ? previewView.getDisplay().getRotation() : Surface.ROTATION_0;

                Preview preview = new Preview.Builder()
                        .setTargetRotation(rotation)
                        .build();

                // Still captures target the size mapped from the detector's Resolution, with flash
                // forced off and latency favoured over quality.
                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setTargetResolution(resolutionToSize(detector.getResolution()))
                        .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                        .setTargetRotation(rotation)
                        .build();

                // Analysis frames target a portrait 480x640, independent of the capture
                // resolution.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setImageQueueDepth(0)
                        .setTargetResolution(new Size(CAMERA_ANALYSIS_WIDTH, CAMERA_ANALYSIS_HEIGHT))
                        .build();

                imageAnalysis.setAnalyzer(executor, callback::onImageAvailable);

                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                // The activity must implement LifecycleOwner for this cast to succeed.
                camera = cameraProvider.bindToLifecycle((LifecycleOwner) activity, cameraSelector, preview, imageAnalysis, imageCapture);

                // Every touch, whatever its action type, starts focus and metering at the touched
                // point in preview coordinates and consumes the event.
                previewView.setOnTouchListener((view, event) -> {
                    CameraControl cameraControl = camera.getCameraControl();
                    MeteringPointFactory factory = previewView.getMeteringPointFactory();

                    MeteringPoint point = factory.createPoint(event.getX(), event.getY());
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                    cameraControl.startFocusAndMetering(action);

                    return true;
                });

                // Reached only after all use cases are bound. If one of the caught exceptions
                // occurs, it is printed and passed to onCameraError instead.
                callback.onCameraInitialized();
            } catch (ExecutionException | InterruptedException | NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
                callback.onCameraError(e);
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    private FocusMeteringAction createFocusMeteringAction(DisplayMetrics displayMetrics) {
        if (displayMetrics == null) return null;

        SurfaceOrientedMeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Targets the screen centre with autofocus only; for example, a 1080x2340 display gives
        // the point (540, 1170).
        MeteringPoint point = factory.createPoint(displayMetrics.widthPixels / 2f, displayMetrics.heightPixels / 2f);

        return new FocusMeteringAction
                .Builder(point, FocusMeteringAction.FLAG_AF)
                .build();
    }

    private Size resolutionToSize(Resolution resolution) {
        // Sizes are portrait (width below height), like the analysis size. The default branch
        // returns the same 2160x3840 as ULTRA_HD.
        switch (resolution) {
            case HD:
                return new Size(720, 1280);
            case FULL_HD:
                return new Size(1080, 1920);
            case QUAD_HD:
                return new Size(1440, 2560);
            case ULTRA_HD:
                return new Size(2160, 3840);
            default:
                return new Size(2160, 3840);
        }
    }

    public interface OnPhotoCaptured {
        void onSuccess(Capture capture);
        void onFailure(ImageCaptureException exception);
    }
}
