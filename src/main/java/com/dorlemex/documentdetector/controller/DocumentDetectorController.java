/*
 * Runs one document capture for DocumentDetectorActivity. start sets up the camera, audio and
 * security check; a single worker thread then fetches an optional tracking id and sends the
 * attestation, whose callback stores the token and starts step 0 on the UI thread. Each step shows
 * its label, mask and optional popup, then walks the config's capture stages. Frames arrive in
 * onImageAvailable, which advances timed stages and, in automatic ones, counts frames passing the
 * sensor checks before taking a photo; manual stages wait for onCaptureClicked. A photo goes to
 * the preview or straight to upload on the worker, which checks its quality and then repeats the
 * stage, starts the next step or finishes the screen. Stage state and detecting change inside
 * synchronized methods; step is set on the UI thread and read on the worker.
 */
package com.dorlemex.documentdetector.controller;

import android.os.Build;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.dorlemex.documentdetector.BuildConfig;
import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.attestation.DeviceInformation;
import com.dorlemex.documentdetector.controller.audio.AudioHelper;
import com.dorlemex.documentdetector.controller.camera.CameraHelper;
import com.dorlemex.documentdetector.controller.camera.CameraHelperCallback;
import com.dorlemex.documentdetector.controller.camera.Capture;
import com.dorlemex.documentdetector.controller.preferences.PreferencesHelper;
import com.dorlemex.documentdetector.controller.security.SecurityProvider;
import com.dorlemex.documentdetector.controller.sensors.SensorHelper;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.AnalyticsApi;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.AttestationParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentQualityParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.TrackingIdParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.TokenVerifiedEvent;
import com.dorlemex.documentdetector.controller.server.model.response.AttestationVerification;
import com.dorlemex.documentdetector.controller.server.model.response.DocumentQuality;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;
import com.dorlemex.documentdetector.controller.server.model.response.ServerUnsuccessful;
import com.dorlemex.documentdetector.controller.server.model.response.TrackingIdResponse;
import com.dorlemex.documentdetector.controller.server.utils.UploadHelper;
import com.dorlemex.documentdetector.controller.utils.MetadataHelper;
import com.dorlemex.documentdetector.controller.utils.NetworkInfoHelper;
import com.dorlemex.documentdetector.controller.utils.SentryHelper;
import com.dorlemex.documentdetector.controller.utils.Session;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.CaptureMode;
import com.dorlemex.documentdetector.input.CaptureStage;
import com.dorlemex.documentdetector.input.DetectionSettings;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;
import com.dorlemex.documentdetector.input.MessageSettings;
import com.dorlemex.documentdetector.input.QualitySettings;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.NetworkReason;
import com.dorlemex.documentdetector.output.failure.ServerReason;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Runs a capture for {@link DocumentDetectorActivity}: the security checks, the attestation, then
 * for each step its photo (by the capture stages, with the sensors' checks), the upload, the quality
 * check and the optional preview, and last the result.
 */
public class DocumentDetectorController implements CameraHelperCallback {

    /**
     * Name passed to SentryHelper at start and finish.
     */
    private static final String SDK_NAME = "DocumentDetector";

    /**
     * The document API's client of the current run; ExpiredTokenInterceptor attests again through it.
     */
    public static Server<MobileApi.MobileRequest> server;

    final DocumentDetectorActivity activity;
    boolean attestationVerified;
    private final DocumentDetector detector;
    /**
     * One thread: the attestation request and every upload run one at a time in submission order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Accepted photos in step order, turned into the result's array after the last step.
     */
    private final List<com.dorlemex.documentdetector.output.Capture> captures = new ArrayList<>();
    private CameraHelper cameraHelper;
    private SensorHelper sensorHelper;
    private AudioHelper audioHelper;
    private SecurityProvider securityProvider;
    private String trackingId;
    /**
     * volatile because the camera callback writes it and the worker reads it in upload.
     */
    private volatile Capture capture;
    /**
     * Index into getDocumentSteps, set only on the UI thread by startStep.
     */
    private int step;
    /**
     * Index into getCaptureStages; every step walks the same stage list.
     */
    private int stage;
    /**
     * Start time of the current stage, compared with its duration in checkFrame.
     */
    private long stageStart;
    /**
     * Consecutive frames of the current automatic stage that passed the sensor checks.
     */
    private int framesPassed;
    /**
     * True while a frame or the button may take a photo; cleared when a photo is taken and by
     * stop.
     */
    private boolean detecting;

    public DocumentDetectorController(DocumentDetectorActivity activity, DocumentDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    /**
     * Starts the camera and the security checks, then attests in the background.
     */
    public void start(PreviewView previewView) {
        // A new session id comes first, since requestTrackingId sends Session.sessionId.
        Session.createId();
        audioHelper = new AudioHelper(activity);
        cameraHelper = new CameraHelper(activity, previewView, this, detector);
        securityProvider = new SecurityProvider(detector, activity);
        // Stopped in stop through stopSecurityValidationThread.
        securityProvider.startValidation();
        // Network work is kept off the UI thread; attest only enqueues the attestation, so the
        // worker is soon free again.
        worker.execute(this::attest);
    }

    public void onResume() {
        // sensorsPass treats a null helper as passing, so frames that arrive before the first
        // resume are not held back by sensors.
        sensorHelper = new SensorHelper(activity, detector.getSensorLuminositySettings(), detector.getSensorOrientationSettings(),
                detector.getSensorStabilitySettings(), activity, detector);
    }

    public void onPause() {
        // Relies on onResume having run first, since sensorHelper is only assigned there.
        sensorHelper.onPause();
        audioHelper.onPause();
    }

    public void stop() {
        // Taking the lock lets a frame check already in progress finish before detection turns
        // off.
        synchronized (this) {
            detecting = false;
        }
        // The null check covers a stop that comes before start.
        if (securityProvider != null) securityProvider.stopSecurityValidationThread();
        worker.shutdown();
        Analytics.stop();
        SentryHelper.finish(SDK_NAME);
    }

    public CameraHelper getCameraHelper() {
        return cameraHelper;
    }

    /**
     * The photo being uploaded.
     */
    public Capture getCapture() {
        return capture;
    }

    private void attest() {
        // The tracking request is synchronous on the worker, so trackingId is either set or still
        // null when Sentry starts.
        if (detector.isUseAnalytics()) requestTrackingId();
        SentryHelper.start(activity, SDK_NAME, BuildConfig.VERSION, trackingId, detector.getPersonId());
        // Stored in the static field so uploads and token renewal use this run's client; a later
        // run replaces it.
        server = new Server<>(MobileApi.MobileRequest.class, new MobileApi(), detector.getRequestTimeout(),
                detector.getProxySettings(), activity, detector);
        AttestationParam attestationParam = new AttestationParam(Utils.getDeviceInfos(new DeviceInformation(activity)), null);
        // enqueue sends the request asynchronously; the callback gets this controller and the send
        // time, so it can measure the attestation's duration.
        server.getInterface().attestation(detector.getMobileToken(), attestationParam)
                .enqueue(new AttestationResponseCallback(this, System.currentTimeMillis()));
    }

    /**
     * Opens the run's tracking record; without it the run goes on with no analytics.
     */
    private void requestTrackingId() {
        // A separate client for the analytics API, with the same timeout and proxy as the document
        // API.
        Server<AnalyticsApi.AnalyticsRequest> analytics = new Server<>(AnalyticsApi.AnalyticsRequest.class, new AnalyticsApi(),
                detector.getRequestTimeout(), detector.getProxySettings(), activity, detector);
        try {
            TrackingIdResponse response = analytics.getInterface().requestTrackingId(new TrackingIdParam(BuildConfig.VERSION,
                    Session.sessionId, detector.getPersonId(), Build.BRAND, Build.MODEL)).execute().body();
            // A missing body or id, like an IOException, leaves trackingId null and Analytics
            // unstarted, and the run goes on.
            if (response == null || response.getTrackingId() == null) return;
            trackingId = response.getTrackingId();
            PreferencesHelper.savePref(PreferencesHelper.TRACKING_ID, trackingId, activity);
            Analytics.start(analytics, trackingId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the attestation for the requests that follow and starts the first step; requestTime is
     * when the attestation was asked for.
     */
    static void onAttestationVerified(DocumentDetectorController controller, AttestationVerification verification, long requestTime) {
        // For example, a request sent at 1000 ms and answered at 1350 ms gives 350 ms; that value
        // is logged and also rates the connection quality.
        long attestationTime = System.currentTimeMillis() - requestTime;
        // Kept in the static AttestationInfo, which upload sends with verifyQuality.
        AttestationInfo.token = verification.getAttestation();
        MetadataHelper.setToken(AttestationInfo.token);
        Session.customerHash = verification.getCustomerHash();
        Analytics.logEvent(Event.TOKEN_VERIFIED, new TokenVerifiedEvent(attestationTime));
        Analytics.logEvent(Event.NETWORK_INFO, NetworkInfoHelper.getNetworkInfo(controller.activity,
                NetworkInfoHelper.getConnectionQuality(attestationTime)));
        // startStep updates views, so it runs on the UI thread.
        controller.activity.runOnUiThread(() -> controller.startStep(0));
    }

    private void startStep(int index) {
        step = index;
        DocumentDetectorStep current = detector.getDocumentSteps()[index];
        String label = activity.getString(current.getStepLabel());
        activity.showStep(label);
        // A step that isUsed brings its own masks, otherwise the detector-wide ones apply; upload
        // makes the same choice for red and green.
        activity.showMask(current.isUsed() ? current.getWhiteMask() : detector.getWhiteMask());
        if (detector.isEnableSound()) audioHelper.addAudioToQueue(current.getStepAudio());
        // With a popup, the stage starts only when its button is pressed. Until then detecting is
        // still false, either from the last photo or from the start, so frames are ignored.
        if (detector.isShowPopup()) {
            activity.showPopup(label, messages().getPopupDocumentSubtitleMessage(activity), current.getIllustration(),
                    () -> startStage(0, messages().getFitTheDocumentMessage(activity)));
        } else {
            startStage(0, messages().getFitTheDocumentMessage(activity));
        }
    }

    /**
     * Starts a capture stage of the current step: automatic stages take the photo from the frames,
     * the others show the capture button.
     */
    private synchronized void startStage(int index, String message) {
        // Resets the clock and frame count before enabling detection; being synchronized,
        // checkFrame never sees a half-reset stage.
        stage = index;
        stageStart = System.currentTimeMillis();
        framesPassed = 0;
        detecting = true;
        boolean automatic = isAutomatic(detector.getCaptureStages()[index]);
        // Views are updated on the UI thread because startStage is also called from the worker and
        // camera callbacks.
        activity.runOnUiThread(() -> {
            activity.showCaptureButton(!automatic);
            activity.showMessage(message);
        });
    }

    private boolean isAutomatic(CaptureStage captureStage) {
        // A stage is automatic only when the detector also enables auto detection; otherwise every
        // stage shows the capture button.
        return detector.isAutoDetection() && captureStage.getCaptureMode() == CaptureMode.AUTOMATIC;
    }

    @Override
    public void onImageAvailable(ImageProxy image) {
        // Closing the frame in finally lets the camera deliver the next one, even when the check
        // throws.
        try {
            checkFrame();
        } finally {
            image.close();
        }
    }

    /**
     * Moves to the next stage when this one's time is up; in an automatic stage, takes the photo
     * once enough frames in a row passed the sensors' checks.
     */
    private synchronized void checkFrame() {
        // Frames are ignored while no stage is active, such as during an upload or while a popup
        // waits.
        if (!detecting) return;
        CaptureStage[] stages = detector.getCaptureStages();
        CaptureStage current = stages[stage];
        Long duration = current.getDurationMillis();
        // A timed stage gives way after its duration, except the last stage, which never times
        // out. For example, with duration 5000 and stageStart 10000, a frame at 15001 starts stage
        // + 1 if one exists.
        if (duration != null && stage + 1 < stages.length && System.currentTimeMillis() - stageStart > duration) {
            startStage(stage + 1, messages().getFitTheDocumentMessage(activity));
            return;
        }
        if (!isAutomatic(current)) return;
        // A failing frame resets the count, so the frames have to pass in a row.
        if (!sensorsPass(current)) {
            framesPassed = 0;
            return;
        }
        DetectionSettings detection = current.getDetectionSettings();
        // With getNumberOfFrames of 3, the third passing frame in a row takes the photo; with no
        // detection settings, the first does. The hold-it message appears only on the first
        // passing frame.
        if (++framesPassed >= (detection != null ? detection.getNumberOfFrames() : 1)) {
            takePicture();
        } else if (framesPassed == 1) {
            String holdIt = messages().getHoldItMessage(activity);
            activity.runOnUiThread(() -> activity.showMessage(holdIt));
        }
    }

    private boolean sensorsPass(CaptureStage captureStage) {
        // Passes when the stage wants no sensor check, when no helper exists yet, or when the
        // helper reports valid. Otherwise the helper's message is shown.
        if (!captureStage.isWantSensorCheck() || sensorHelper == null || sensorHelper.isValid()) return true;
        String message = sensorHelper.getInvalidMessage();
        activity.runOnUiThread(() -> activity.showMessage(message));
        return false;
    }

    /**
     * The capture button: takes the photo when the stage's sensor checks pass.
     */
    public synchronized void onCaptureClicked() {
        // Ignored while no stage is active, so pressing again during an upload does nothing.
        if (detecting && sensorsPass(detector.getCaptureStages()[stage])) takePicture();
    }

    private void takePicture() {
        // Cleared first so later frames and presses cannot take a second photo.
        detecting = false;
        // The stage is remembered now; the callback later uses it to upload from that stage or
        // restart it.
        int takenAt = stage;
        String wait = messages().getWaitMessage(activity);
        activity.runOnUiThread(() -> {
            activity.showCaptureButton(false);
            activity.showMessage(wait);
        });
        cameraHelper.savePicture("document_" + step + "_" + System.currentTimeMillis(), activity.getCacheDir(), true,
                new CameraHelper.OnPhotoCaptured() {
                    @Override
                    public void onSuccess(Capture photo) {
                        // Stored before either path, since upload and getCapture read it.
                        capture = photo;
                        // With the preview shown, the user's answer comes back through
                        // onPreviewResult.
                        if (detector.getPreviewSettings().isShow()) activity.runOnUiThread(() -> activity.startPreview(photo.getPath()));
                        else worker.execute(() -> upload(takenAt));
                    }

                    @Override
                    public void onFailure(ImageCaptureException exception) {
                        // A failed capture restarts the same stage with the exception's message
                        // shown.
                        startStage(takenAt, exception.getMessage());
                    }
                });
    }

    /**
     * The preview's answer: upload the photo, or take it again.
     */
    public synchronized void onPreviewResult(boolean accepted) {
        // stage still holds the stage of the photo, since checkFrame cannot advance it while
        // detection is off.
        int takenAt = stage;
        if (accepted) worker.execute(() -> upload(takenAt));
        else startStage(takenAt, messages().getFitTheDocumentMessage(activity));
    }

    /**
     * Uploads the photo and checks its quality: a good one is kept and the next step (or the
     * result) follows; one below the stage's threshold is taken again.
     */
    private void upload(int takenAt) {
        // The volatile is read once, so the whole upload works on one photo.
        Capture photo = capture;
        String contentType = detector.getCaptureSettings().getContentType();
        String uploading = messages().getUploadingImageMessage(activity);
        activity.runOnUiThread(() -> activity.showMessage(uploading));
        try {
            if (!detector.getUploadSettings().isEnable()) {
                MetadataHelper.addExifMetadataInFile(new File(photo.getPath()), activity);
                photo.refreshMd5Hash();
            }
            // The callback's link is checked right after the call, so only a link set during the
            // call counts; if none was set, for example after onError, the upload stops here.
            ImageUploadParam[] links = new ImageUploadParam[1];
            UploadHelper.getUploadUrl(contentType, server, new UploadHelper.OnGetUploadUrlResponse() {
                @Override
                public void onSuccess(ImageUploadParam imageUploadParam) {
                    links[0] = imageUploadParam;
                }

                @Override
                public void onError(ResponseBody errorBody, Response<ImageUploadParam> response) {
                    finishWithServerError(errorBody, response.code());
                }
            });
            if (links[0] == null) return;
            if (detector.getUploadSettings().isCompress()) {
                UploadHelper.uploadCompressed(detector.getCompressQuality(), photo.getPath(), links[0].getPutUrl(), detector, activity, contentType);
            } else {
                UploadHelper.upload(photo.getPath(), links[0].getPutUrl(), detector, activity, contentType);
            }

            String verifying = messages().getVerifyingQualityMessage(activity);
            activity.runOnUiThread(() -> activity.showMessage(verifying));
            // Synchronous on the worker; a failed response or an empty body ends the run with a
            // server error.
            Response<DocumentQuality> response = server.getInterface().verifyQuality(AttestationInfo.token,
                    detector.getGetUrlExpireTime(), new DocumentQualityParam(links[0].getBucket(), links[0].getKey())).execute();
            DocumentQuality quality = response.body();
            if (!response.isSuccessful() || quality == null) {
                finishWithServerError(response.errorBody(), response.code());
                return;
            }

            DocumentDetectorStep current = detector.getDocumentSteps()[step];
            QualitySettings qualitySettings = detector.getCaptureStages()[takenAt].getQualitySettings();
            // For example, with a threshold of 0.7, a score of 0.65 shows the red mask and repeats
            // the stage, while a score equal to the threshold passes. A stage without quality
            // settings accepts any score.
            if (qualitySettings != null && quality.getImageScore() < qualitySettings.getThreshold()) {
                activity.runOnUiThread(() -> activity.showMask(current.isUsed() ? current.getRedMask() : detector.getRedMask()));
                // The retake stays in the same step; step is unchanged.
                startStage(takenAt, messages().getLowQualityDocumentMessage(activity));
                return;
            }
            // Keeps the local path, the server's image URL, the step label and the score.
            captures.add(new com.dorlemex.documentdetector.output.Capture(photo.getPath(), quality.getImageUrl(),
                    activity.getString(current.getStepLabel()), quality.getImageScore()));
            activity.runOnUiThread(() -> activity.showMask(current.isUsed() ? current.getGreenMask() : detector.getGreenMask()));
            // The sleep runs on the worker, so the green mask stays visible before the next step
            // starts.
            if (detector.isShowDelay()) Thread.sleep(detector.getDelay());
            if (step + 1 < detector.getDocumentSteps().length) {
                // The next index is computed here because step itself changes only later, in
                // startStep on the UI thread.
                int next = step + 1;
                activity.runOnUiThread(() -> startStep(next));
            } else {
                // The result's document type comes from the first step alone.
                activity.finishSDK(new DocumentDetectorResult(captures.toArray(new com.dorlemex.documentdetector.output.Capture[0]),
                        detector.getDocumentSteps()[0].getDocument().getType(), trackingId), null);
            }
        } catch (Exception e) {
            // Any exception, including a failed upload or an interrupted delay, ends the run with
            // a NetworkReason; finishSDK ignores every call after the first.
            activity.finishSDK(new DocumentDetectorResult(new NetworkReason(e)), null);
        }
    }

    private void finishWithServerError(ResponseBody errorBody, int statusCode) {
        // The error body is parsed as JSON and reported with the HTTP status code.
        activity.finishSDK(new DocumentDetectorResult(new ServerReason(ServerUnsuccessful.createFromJSON(errorBody), statusCode)), null);
    }

    private MessageSettings messages() {
        return detector.getMessageSettings();
    }

    @Override
    public void onCameraInitialized() {
        // The frames come to onImageAvailable from now on.
    }

    @Override
    public void onCameraError(Exception e) {
        // Only shows the message; detection carries on as before.
        activity.runOnUiThread(() -> activity.showMessage(e.getMessage()));
    }
}
