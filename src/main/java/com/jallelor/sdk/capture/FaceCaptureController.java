/*
 * Drives face capture around one FrameProcessor. Frames, thresholds, quality score and message go
 * straight through to the processor. checkFace crops the centre of a detected face's bounds, gives
 * that crop and the face data to the processor, and turns its brightness and distance checks into
 * one FaceFeedback paired with a CaptureStatus. With the Camera1 API, checkFace runs as a timed
 * session instead: setActive records the active flag and start time, an inactive call only signals
 * onStart, and an active call evaluates the face and signals onRetry when the face is missing or
 * the processor reports a timeout.
 */
package com.jallelor.sdk.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.result.CaptureResult;
import com.jallelor.sdk.result.FaceFeedback;

/**
 * Owns a FrameProcessor built from the given context, settings and camera config, plus the
 * per-session state (start time, active flag, last crop, pending retry) that tryCapture and
 * setActive share.
 */
public class FaceCaptureController implements FaceCapture {
    // Control-flow counters: updated on every call and only read by the parity checks that pick a branch.
    private static int flowSeed = 1;
    /**
     * Both counters are static, so every controller instance advances the same pair.
     */
    private static int flowState;
    /**
     * Decides both which checkFace path runs and, in applyState, whether a status is marked valid.
     */
    private final CameraApi cameraType;
    private final FrameProcessor frameProcessor;
    private final ResultCallback callback;
    /**
     * Set by setActive, and tryCapture measures elapsed time from it for the timeout and expiry
     * checks. It stays 0 until setActive runs on Camera1, so elapsed then equals the current epoch
     * time in milliseconds.
     */
    private long startTimeMillis = 0;
    /**
     * Only changed by setActive on Camera1; tryCapture uses it to choose between the start-signal
     * path and the evaluation path.
     */
    private boolean isActive = false;
    /**
     * Last crop made by cropAndEvaluate; set back to null by a call with no face, and returned
     * unchanged by getCroppedBitmap.
     */
    private Bitmap croppedBitmap;
    /**
     * Read on the inactive path of tryCapture, where it makes onStart fire even without a face;
     * cleared each time onStart fires.
     */
    private boolean pendingRetry = false;

    public FaceCaptureController(Context context, CameraApi cameraType, CaptureSettings settings, ResultCallback callback, CameraConfig cameraConfig) {
        // The processor lives as long as this controller; on Camera1, setActive(true) calls its
        // release method.
        this.frameProcessor = new FrameProcessor(context, settings, cameraConfig);
        this.cameraType = cameraType;
        this.callback = callback;
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final void processFrame(CameraFrame frame) {
        int i = flowSeed;
        int i1 = i & 0x43;
        // This computes flowSeed + 67 as xor plus shifted and; with the starting seed 1 it gives
        // 68, which is even and selects the plain forward path.
        int i2 = ((i | 0x43) & ~i1) + (i1 << 1);
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 73 : 55) != 73) {
            // The frame goes straight to the processor, and no field of this controller changes.
            this.frameProcessor.process(frame);
            return;
        }
        this.frameProcessor.process(frame);
        Object obj = null;
        obj.hashCode();
        throw null;
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final void setThreshold(float threshold) {
        int i = flowSeed + 48;
        // ((i | -1) << 1) - ~i reduces to i - 1, so flowState becomes (flowSeed + 47) mod 128;
        // with seed 1 that is 48.
        int i1 = ((i | (-1)) << 1) - ~i;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        // The threshold is only forwarded; this controller keeps no copy of it.
        this.frameProcessor.setThreshold(threshold);
        int i3 = flowSeed;
        int i4 = ((i3 | 0x4a) << 1) - (i3 ^ 0x4a) + 0 - 1;
        flowState = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final CaptureResult checkFace(Bitmap bitmap, FaceFeature feature) throws CaptureException {
        // flowSeed becomes (flowState + 9) mod 128, for example 48 gives 57.
        int i = flowState + 10 - 1;
        flowSeed = i % 128;
        int i1 = i % 2;
        // Camera1 sessions go through tryCapture, which adds the start and retry callbacks and can
        // return null; other camera APIs evaluate the bitmap directly.
        boolean camera1 = usesCamera1();
        int i2 = 0;
        if ((camera1 ? 1 : 0) != 0) {
            int i3 = flowSeed;
            int i4 = i3 & 0x57;
            int i5 = (i3 | 0x57) & ~i4;
            int i6 = -(-(i4 << 1));
            int i7 = (i5 & i6) + (i5 | i6);
            flowState = i7 % 128;
            if ((i7 % 2 != 0 ? 1 : i2) != 1) {
                CaptureResult result = tryCapture(bitmap, feature);
                int i8 = flowSeed;
                int i9 = i8 & 0x7d;
                int i10 = (i8 ^ 0x7d | i9) << 1;
                int i11 = -((i8 | 0x7d) & ~i9);
                int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
                flowState = i12 % 128;
                int i13 = i12 % 2;
                return result;
            }
            tryCapture(bitmap, feature);
            throw null;
        }
        // Direct path used for other camera APIs: one evaluation with no callbacks and no timing.
        CaptureResult result = cropAndEvaluate(bitmap, feature);
        int i3 = flowSeed;
        int i4 = (i3 ^ 0x31) + ((i3 & 0x31) << 1);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return result;
    }

    private CaptureResult cropAndEvaluate(Bitmap bitmap, FaceFeature feature) throws CaptureException {
        int i = flowSeed;
        int i1 = (i & ~0x1b | ~i & 0x1b) - ~-(-((i & 0x1b) << 1)) - 1;
        int i2 = i1 % 128;
        flowState = i2;
        int i3 = i1 % 2;
        // A null feature clears the face data, the image and the stored crop, so later status
        // checks and getCroppedBitmap see no face left over from an earlier call.
        if ((feature == null ? 2 : 51) != 51) {
            i2 += 49;
            int i4 = i2 - 1;
            int i5 = ((i4 | (-1)) << 1) - ~i4;
            flowSeed = i5 % 128;
            if ((i5 % 2 == 0 ? 0 : 1) == 0) {
                this.frameProcessor.setFaceData(null);
                this.frameProcessor.setImage(null);
                this.croppedBitmap = null;
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            this.frameProcessor.setFaceData(null);
            this.frameProcessor.setImage(null);
            this.croppedBitmap = null;
        } else {
            RectF rectF = feature.getBounds();
            // insetX removes 30% of the width from each side (0.6 split across two sides) and
            // insetY 20% of the height from each side; the int casts truncate toward zero.
            int insetX = (int) ((rectF.right - rectF.left) * 0.6 / 2.0);
            int insetY = (int) ((rectF.bottom - rectF.top) * 0.4 / 2.0);
            int left = (int) rectF.left;
            int i7 = -(-insetX);
            // The top offset adds the vertical inset insetY.
            int cropTop = (int) rectF.top - (~insetY & ~0 | insetY & 0) - 0 - 1;
            int boundsWidth = (int) (rectF.right - rectF.left);
            int i10 = -(insetX * 2);
            int i11 = ~i10 & boundsWidth | ~boundsWidth & i10;
            int i12 = -(-((i10 & boundsWidth) << 1));
            // Crop is x = left + insetX, y = top + insetY, width = w - 2*insetX, height = h -
            // 2*insetY. For bounds (100,50)-(300,350): w=200, h=300, insetX=60, insetY=60, giving
            // x=160, y=110, 80x180.
            int boundsHeight = (int) (rectF.bottom - rectF.top);
            int i14 = -(insetY * 2);
            int i15 = -(~i14 & ~0 | i14 & 0);
            // Crop the central part of the face bounds
            Bitmap cropped = this.croppedBitmap = ImageCropper.crop(bitmap, ((left | i7) << 1) - (left ^ i7), cropTop, (i11 & i12) + (i12 | i11),
                    (boundsHeight ^ i15) + ((boundsHeight & i15) << 1) - 1);
            // The crop and the feature's data are set together, so the processor always holds the
            // image and face data from the same detection.
            FrameImage frameImage = new FrameImage(cropped);
            this.frameProcessor.setFaceData(feature.getData());
            this.frameProcessor.setImage(frameImage);
            int i16 = flowState;
            int i17 = i16 & 9;
            int i18 = -(-(i16 ^ 9 | i17));
            int i19 = (i17 & i18) + (i18 | i17);
            flowSeed = i19 % 128;
            int i20 = i19 % 2;
        }
        // The status is computed only after the image and face data are set, and applyState then
        // overwrites its valid field.
        CaptureStatus status = this.frameProcessor.updateStatus(usesCamera1());
        applyState(status);
        // Feedback priority is no face, then too bright, then too far, then too close, with READY
        // only when none applies; a face that is both too bright and too far reports TOO_BRIGHT.
        FaceFeedback faceFeedback = FaceFeedback.READY;
        if ((feature == null ? 58 : 69) != 58) {
            if ((this.frameProcessor.isTooBright() ? 87 : 86) != 86) {
                int i4 = flowSeed;
                int i5 = i4 & 0x13;
                int i6 = ((i4 ^ 0x13 | i5) << 1) - ((i4 | 0x13) & ~i5);
                flowState = i6 % 128;
                int i7 = i6 % 2;
                faceFeedback = FaceFeedback.TOO_BRIGHT;
                int i8 = flowState;
                int i9 = (i8 & ~0x1f | ~i8 & 0x1f) + ((i8 & 0x1f) << 1);
                flowSeed = i9 % 128;
                int i10 = i9 % 2;
            } else if ((this.frameProcessor.isTooFar() ? 30 : 25) != 30) {
                if ((this.frameProcessor.isTooClose() ? 1 : 0) != 0) {
                    int i4 = flowState;
                    int i5 = ((i4 | 0x46) << 1) - (i4 ^ 0x46) - 0 - 1;
                    flowSeed = i5 % 128;
                    if ((i5 % 2 == 0 ? 81 : 26) == 81) {
                        FaceFeedback faceFeedback2 = FaceFeedback.TOO_CLOSE;
                        throw null;
                    }
                    faceFeedback = FaceFeedback.TOO_CLOSE;
                    int i6 = flowSeed;
                    int i7 = (i6 ^ 0x5f | i6 & 0x5f) << 1;
                    int i8 = -(~i6 & 0x5f | i6 & ~0x5f);
                    int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                    flowState = i9 % 128;
                    int i10 = i9 % 2;
                }
            } else {
                // Too far takes precedence over too close, because the tooClose check is not made
                // on this branch.
                int i4 = flowState;
                int i5 = i4 & 0x69;
                int i6 = -(-(i4 ^ 0x69 | i5));
                int i7 = (i5 & i6) + (i6 | i5);
                flowSeed = i7 % 128;
                int i8 = i7 % 2;
                faceFeedback = FaceFeedback.TOO_FAR;
                int i9 = flowState + 61 - 1;
                int i10 = (i9 & ~0) + (i9 | (-1));
                flowSeed = i10 % 128;
                int i11 = i10 % 2;
            }
        } else {
            int i4 = flowSeed;
            int i5 = i4 & 0x55;
            int i6 = i5 - ~(i4 ^ 0x55 | i5) - 1;
            flowState = i6 % 128;
            int i7 = i6 % 2;
            faceFeedback = FaceFeedback.NO_FACE;
            int i8 = flowState;
            int i9 = (i8 ^ 0x21 | i8 & 0x21) << 1;
            int i10 = -(~i8 & 0x21 | i8 & ~0x21);
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            flowSeed = i11 % 128;
            int i12 = i11 % 2;
        }
        // The feedback is paired with the same status object that applyState just updated.
        CaptureResult captureResult = new CaptureResult(faceFeedback, status);
        int i4 = flowSeed;
        int i5 = (i4 ^ 0x5c) + ((i4 & 0x5c) << 1);
        int i6 = ((i5 | (-1)) << 1) - ~i5;
        flowState = i6 % 128;
        int i7 = i6 % 2;
        return captureResult;
    }

    private CaptureResult tryCapture(Bitmap bitmap, FaceFeature feature) throws CaptureException {
        int i = flowSeed;
        int i1 = (i ^ 0x2c) + ((i & 0x2c) << 1) - 1;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        // Elapsed time since setActive last ran; this is the value the timeout and expiry checks
        // receive.
        long elapsedMillis = System.currentTimeMillis() - this.startTimeMillis;
        // When inactive, the method returns null, possibly after firing onStart. When active, it
        // evaluates the frame and may fire onRetry.
        int i3 = this.isActive ? 13 : 38;
        int i4 = 37;
        if (i3 != 13) {
            notifyStart: {
                if ((feature == null ? 1 : 0) != 0) {
                    int i5 = flowState;
                    int i6 = i5 & 0x4b;
                    int i7 = i6 + (i5 ^ 0x4b | i6);
                    flowSeed = i7 % 128;
                    if ((i7 % 2 == 0 ? 9 : i4) == 9) {
                        Object obj = null;
                        obj.hashCode();
                        throw null;
                    }
                    // Without a face, onStart fires only if a retry is pending or the processor
                    // says the elapsed time has expired; otherwise the block is left with no
                    // callback.
                    if ((!this.pendingRetry ? 57 : 61) == 57 && (shouldStop(elapsedMillis) ? 1 : 0) != 1) {
                        break notifyStart;
                    }
                }
                // pendingRetry is cleared before onStart, so one pending retry produces one start
                // signal.
                this.pendingRetry = false;
                this.callback.onStart();
                int i5 = flowSeed;
                int i6 = ((i5 | 0x76) << 1) - (i5 ^ 0x76);
                int i7 = ~i6 + ((i6 & ~0) << 1);
                flowState = i7 % 128;
                int i8 = i7 % 2;
            }
            int i5 = flowSeed;
            int i6 = i5 & 9;
            int i7 = i5 ^ 9 | i6;
            int i8 = (i6 & i7) + (i7 | i6);
            flowState = i8 % 128;
            int i9 = i8 % 2;
            // Callers of checkFace get null on the inactive Camera1 path and must handle a missing
            // result.
            return null;
        }
        int i5 = flowSeed + 20 - 1;
        flowState = i5 % 128;
        if ((i5 % 2 != 0 ? 31 : 96) != 31) {
            // Evaluation runs first, so the stored crop and the status are updated even when
            // onRetry follows.
            CaptureResult captureResult = cropAndEvaluate(bitmap, feature);
            // A missing face triggers onRetry without any timeout check.
            if ((feature == null ? 46 : 62) != 62) {
                int i6 = flowSeed + 31;
                flowState = i6 % 128;
                if ((i6 % 2 != 0 ? 10 : 76) != 10) {
                    this.callback.onRetry();
                } else {
                    this.callback.onRetry();
                    int i7 = 19 / 0;
                }
            } else if ((!isTimedOut(elapsedMillis) ? 38 : i4) != 38) {
                int i6 = flowSeed;
                int i7 = i6 & 0x43;
                int i8 = i6 ^ 0x43 | i7;
                int i9 = (i7 & i8) + (i8 | i7);
                flowState = i9 % 128;
                if ((i9 % 2 != 0 ? 1 : 0) != 0) {
                    this.pendingRetry = false;
                } else {
                    this.pendingRetry = true;
                }
                this.callback.onRetry();
            }
            int i6 = flowSeed;
            int i7 = i6 & ~0x75 | ~i6 & 0x75;
            int i8 = (i6 & 0x75) << 1;
            int i9 = (i7 & i8) + (i8 | i7);
            flowState = i9 % 128;
            int i10 = i9 % 2;
            return captureResult;
        }
        cropAndEvaluate(bitmap, feature);
        Object obj = null;
        obj.hashCode();
        throw null;
    }

    private boolean isTimedOut(long elapsedMillis) throws CaptureException {
        int i = flowSeed;
        int i1 = (i & 0x23) + (i | 0x23);
        flowState = i1 % 128;
        boolean timedOut;
        if ((i1 % 2 != 0 ? 29 : 22) != 22) {
            timedOut = this.frameProcessor.checkTimeout(elapsedMillis);
            int i2 = 71 / 0;
        } else {
            // The timeout decision belongs to the processor's checkTimeout; this controller only
            // supplies the elapsed milliseconds.
            timedOut = this.frameProcessor.checkTimeout(elapsedMillis);
        }
        return timedOut;
    }

    private boolean shouldStop(long elapsedMillis) throws CaptureException {
        int i = flowSeed;
        int i1 = (i ^ 0x1e) + ((i & 0x1e) << 1) - 0 - 1;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        // Expiry is decided by the processor's isExpired, which is separate from checkTimeout; it
        // is only consulted when inactive and no face is present.
        boolean expired = this.frameProcessor.isExpired(elapsedMillis);
        int i3 = flowState;
        int i4 = (i3 & 0x69) - ~-(-(i3 | 0x69)) - 1;
        flowSeed = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : 0) != 1) {
            return expired;
        }
        Object obj = null;
        obj.hashCode();
        throw null;
    }

    private void releaseProcessor() {
        int i = flowState;
        int i1 = i | 0xf;
        int i2 = i1 << 1;
        int i3 = -(~(i & 0xf) & i1);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        flowSeed = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) != 0) {
            // Only called from setActive when a Camera1 session is activated.
            this.frameProcessor.release();
        } else {
            this.frameProcessor.release();
            int i5 = 30 / 0;
        }
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final Bitmap getCroppedBitmap() {
        int i = flowState;
        int i1 = (i & 0x5f) + (i | 0x5f);
        flowSeed = i1 % 128;
        int i2 = i1 % 2;
        // Null before any face has been cropped, and again after a call with no face.
        Bitmap bitmap = this.croppedBitmap;
        int i3 = i + 8;
        int i4 = ~i3 + ((i3 & ~0) << 1);
        flowSeed = i4 % 128;
        int i5 = i4 % 2;
        return bitmap;
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final double getQuality() {
        int i = flowState + 7;
        flowSeed = i % 128;
        int i1 = i % 2;
        // The score comes from the processor as it stands after the last evaluation.
        double score = this.frameProcessor.getScore();
        int i2 = flowState + 89;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
        return score;
    }

    /**
     * Synchronized on this controller. It sets valid to true only for Camera1, so every status
     * from the direct non-Camera1 checkFace path is marked invalid.
     */
    private synchronized void applyState(CaptureStatus captureStatus) {
        int i = flowSeed;
        int i1 = (i ^ 0x63) + ((i & 0x63) << 1);
        flowState = i1 % 128;
        int i2 = i1 % 2;
        boolean valid;
        if ((this.cameraType != CameraApi.CAMERA1 ? 1 : 0) != 1) {
            int i3 = flowState + 119;
            flowSeed = i3 % 128;
            int i4 = i3 % 2;
            valid = true;
        } else {
            int i3 = flowSeed;
            int i4 = i3 & 0x47;
            int i5 = i3 ^ 0x47 | i4;
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            int i7 = i6 % 128;
            flowState = i7;
            int i8 = i6 % 2;
            int i9 = (i7 ^ 0x71 | i7 & 0x71) << 1;
            int i10 = -(~i7 & 0x71 | i7 & ~0x71);
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            flowSeed = i11 % 128;
            int i12 = i11 % 2;
            valid = false;
        }
        captureStatus.valid = valid;
        int i3 = flowSeed + 20 - 0 - 1;
        flowState = i3 % 128;
        if ((i3 % 2 != 0 ? 45 : 71) != 71) {
            try {
                int i4 = 78 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final String getMessage() {
        int i = flowState;
        int i1 = (i ^ 0x39) + ((i & 0x39) << 1);
        flowSeed = i1 % 128;
        String message;
        if ((i1 % 2 == 0 ? 0 : 1) != 1) {
            // The message comes from the processor unchanged.
            message = this.frameProcessor.getMessage();
            int i2 = 56 / 0;
        } else {
            message = this.frameProcessor.getMessage();
        }
        int i2 = flowSeed;
        int i3 = (i2 & 0x20) + (i2 | 0x20);
        int i4 = ((i3 | (-1)) << 1) - ~i3;
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return message;
    }

    private boolean usesCamera1() {
        int i = flowSeed + 70 - 1;
        flowState = i % 128;
        int i1 = i % 2;
        // Plain comparison of the configured camera API against CAMERA1; it decides the checkFace
        // path, the updateStatus argument and whether setActive has any effect.
        if ((this.cameraType == CameraApi.CAMERA1 ? 25 : 61) != 25) {
            int i2 = flowSeed;
            int i3 = (i2 & 0x23) + (i2 | 0x23);
            flowState = i3 % 128;
            int i4 = i3 % 2;
            return false;
        }
        int i2 = flowState;
        int i3 = i2 + 98 - 1;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
        int i5 = i2 + 110;
        int i6 = ~i5 + ((i5 & ~0) << 1);
        flowSeed = i6 % 128;
        int i7 = i6 % 2;
        return true;
    }

    @Override // com.jallelor.sdk.capture.FaceCapture
    public final void setActive(boolean active) {
        int i = flowState;
        int i1 = i & 0x11;
        int i2 = (i ^ 0x11 | i1) << 1;
        int i3 = -((i | 0x11) & ~i1);
        int i4 = (i2 & i3) + (i3 | i2);
        flowSeed = i4 % 128;
        // setActive has an effect only on Camera1; for other camera APIs only the counters change.
        activation: {
            if ((i4 % 2 == 0 ? 1 : 0) != 0) {
                boolean camera1 = usesCamera1();
                int i5;
                int i6 = 88 / 0;
                i5 = camera1 ? 27 : 83;
                if (i5 == 83) {
                    break activation;
                }
            } else if ((usesCamera1() ? 11 : 40) != 11) {
                break activation;
            }
            // Every call, whether true or false, restarts the clock from which tryCapture measures
            // elapsed time.
            this.isActive = active;
            this.startTimeMillis = System.currentTimeMillis();
            // Activating also calls release on the processor; deactivating only records the flag
            // and the time.
            if ((active ? 78 : 41) != 41) {
                int i5 = flowState;
                int i6 = ((i5 | 0x6a) << 1) - (i5 ^ 0x6a) - 1;
                flowSeed = i6 % 128;
                if ((i6 % 2 == 0 ? 0 : 1) != 1) {
                    releaseProcessor();
                    int i7 = 90 / 0;
                } else {
                    releaseProcessor();
                }
                int i7 = flowSeed;
                int i8 = (i7 & 0x63) + (i7 | 0x63);
                flowState = i8 % 128;
                int i9 = i8 % 2;
            }
        }
        int i5 = flowSeed;
        int i6 = (i5 ^ 0x75 | i5 & 0x75) << 1;
        int i7 = -(~i5 & 0x75 | i5 & ~0x75);
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        flowState = i8 % 128;
        int i9 = i8 % 2;
    }
}
