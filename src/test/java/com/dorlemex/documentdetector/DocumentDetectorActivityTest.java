/*
 * Runs DocumentDetectorActivity directly through CaptureRun, against a DocumentApiServer built
 * with "mobile-token", with the photo the camera delivers chosen by a system property. The tests
 * cover a manual stage where a rejected preview and a low-quality photo each lead to another shot.
 * They also cover an automatic stage held back by a light sensor reading, and a security check
 * that ends the screen at start. Results are read from the DocumentDetectorResult the activity
 * puts in its result intent.
 */
package com.dorlemex.documentdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.dorlemex.documentdetector.input.CaptureMode;
import com.dorlemex.documentdetector.input.CaptureStage;
import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;
import com.dorlemex.documentdetector.input.PreviewSettings;
import com.dorlemex.documentdetector.input.QualitySettings;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.SecurityReason;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import servers.DocumentApiServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetectorActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private DocumentApiServer api;

    @Before
    public void startServer() throws Exception {
        api = new DocumentApiServer("mobile-token");
        System.setProperty("documentdetector.api.url", api.url());
    }

    @After
    public void stop() {
        api.stop();
        // System properties are shared by the whole JVM; clearing them keeps the next test from
        // using this test's server or photo.
        System.clearProperty("documentdetector.api.url");
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY);
    }

    private static Intent intent(DocumentDetector.Builder builder) {
        return new Intent(RuntimeEnvironment.getApplication(), DocumentDetectorActivity.class)
                .putExtra(DocumentDetector.PARAMETER_NAME, builder.setUseRoot(true).setUseEmulator(true).build());
    }

    private static DocumentDetectorResult result(CaptureRun run) {
        // The result intent is null until the activity has set a result, so call this only once
        // the run has finished.
        return (DocumentDetectorResult) shadowOf(run.activity).getResultIntent().getSerializableExtra(DocumentDetectorResult.PARAMETER_NAME);
    }

    @Test
    public void aPhotoRejectedOnThePreviewOrBelowTheQualityThresholdIsTakenAgain() throws Exception {
        // Photos.write with false gives a photo below the 1.8 threshold, which is what makes the
        // first accepted shot fail.
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, Photos.write(folder.newFile("flat.jpg"), false).getPath());
        CaptureRun run = new CaptureRun(intent(new DocumentDetector.Builder("mobile-token")
                .setDocumentSteps(new DocumentDetectorStep(Document.RG_FRONT))
                .setCaptureStages(new CaptureStage[] {new CaptureStage(null, false, new QualitySettings(1.8), null, CaptureMode.MANUAL)})
                .setPreviewSettings(new PreviewSettings(true))
                .setPopupSettings(false)));
        String lowQuality = run.activity.getString(R.string.detector_low_quality_message);
        View captureButton = run.activity.findViewById(R.id.bCapture);
        List<String> previews = new ArrayList<>();
        // Each round either answers a started preview, rejecting only the first and accepting
        // every later one, or taps capture when it is visible.
        Consumer<DocumentDetectorActivity> user = activity -> {
            ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
            if (preview != null) {
                previews.add(preview.intent.getStringExtra(PreviewActivity.IntentParams.EXTRA_IMAGE_PATH));
                // The preview's own intent is returned as its result data.
                shadowOf(activity).receiveResult(preview.intent, previews.size() == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, preview.intent);
            } else if (captureButton.getVisibility() == View.VISIBLE) {
                captureButton.performClick();
            }
        };

        // Shot 1 is rejected on the preview. Shot 2 is accepted but fails the quality check and
        // shows the low-quality message. So exactly two previews have been seen here.
        run.until(user, activity -> run.message().equals(lowQuality));
        assertEquals(2, previews.size());
        // The next shot reads the sharp photo, so the third preview is accepted and passes the
        // quality check.
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, Photos.write(folder.newFile("sharp.jpg"), true).getPath());
        run.until(user, DocumentDetectorActivity::isFinishing);

        DocumentDetectorResult result = result(run);
        assertTrue(result.wasSuccessful());
        assertEquals(1, result.getCaptures().length);
        // The captured image is the third preview's path, the one that passed.
        assertEquals(previews.get(2), result.getCaptures()[0].getImagePath());
        assertTrue(result.getCaptures()[0].getQuality() > 1.8);
        run.controller.destroy();
    }

    @Test
    public void anAutomaticStageWaitsForTheSensorsToPass() throws Exception {
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, Photos.write(folder.newFile("sharp.jpg"), true).getPath());
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // Added before the activity is built, so the sensor already exists when the activity looks
        // up sensors.
        sensors.addSensor(light);
        CaptureRun run = new CaptureRun(intent(new DocumentDetector.Builder("mobile-token")
                .setDocumentSteps(new DocumentDetectorStep(Document.CRLV)).setPopupSettings(false)));

        // A reading of 1 holds the automatic capture back with the luminosity message; the later
        // reading of 300 lets it run to the end.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {1}).build());
        String tooDark = run.activity.getString(R.string.detector_sensor_luminosity_message);
        run.until(null, activity -> run.message().equals(tooDark));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {300}).build());
        run.toTheEnd();

        assertTrue(result(run).wasSuccessful());
        run.controller.destroy();
    }

    @Test
    public void aSecurityCheckThatIsOnAndFailsEndsWithItsCode() {
        // Marks the app debuggable while setUseDebug(false) is set, so the check fails during
        // setup and the run needs no looping.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        CaptureRun run = new CaptureRun(intent(new DocumentDetector.Builder("mobile-token")
                .setDocumentSteps(new DocumentDetectorStep(Document.CRLV)).setUseDebug(false)));

        assertTrue(run.activity.isFinishing());
        SecurityReason reason = (SecurityReason) result(run).getSdkFailure();
        // This failed check ends with code 500 and the matching error_500_message string.
        assertEquals(500, reason.getCode());
        assertEquals(run.activity.getString(R.string.error_500_message), reason.getMessage());
        run.controller.destroy();
    }
}
