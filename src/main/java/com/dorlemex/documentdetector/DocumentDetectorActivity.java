/*
 * Hosts a document capture. It reads the DocumentDetector config from its intent, applies the
 * config's theme and layout, and hands the preview view to a DocumentDetectorController that runs
 * the flow. The controller calls back into the show methods to update the step label, mask,
 * message, capture button and popups, and into startPreview and finishSDK. Lifecycle callbacks are
 * forwarded to the controller, so its sensors, audio and worker follow the screen. The outcome
 * reaches the caller through setResult just before finish.
 */
package com.dorlemex.documentdetector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;

import com.dorlemex.documentdetector.controller.DocumentDetectorController;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.SdkFinishedEvent;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.MaskType;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;

/**
 * The capture screen, run with the {@link DocumentDetector} under DocumentDetector.PARAMETER_NAME. It
 * returns a {@link DocumentDetectorResult} under DocumentDetectorResult.PARAMETER_NAME with RESULT_OK;
 * closed or left with back, it returns no data.
 */
public class DocumentDetectorActivity extends AppCompatActivity {

    /**
     * Request code for the preview screen, matched again in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 1;

    private DocumentDetector detector;
    private DocumentDetectorController sdkController;
    private ImageView maskView;
    private TextView stepLabelView;
    private TextView messageView;
    private View captureButton;
    private ViewGroup popupContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the theme has to be set before the views are created.
        // Without the extra, detector is null and the next line throws.
        detector = (DocumentDetector) getIntent().getSerializableExtra(DocumentDetector.PARAMETER_NAME);
        setTheme(detector.getStyleId());
        super.onCreate(savedInstanceState);
        // All view ids looked up below have to exist in the config's layout.
        DataBindingUtil.setContentView(this, detector.getLayoutId());

        maskView = findViewById(R.id.ivMask);
        stepLabelView = findViewById(R.id.tvStepLabel);
        messageView = findViewById(R.id.tvMessage);
        captureButton = findViewById(R.id.bCapture);
        popupContainer = findViewById(R.id.popupContainer);
        // Close finishes without setResult, so the caller receives RESULT_CANCELED with no data.
        findViewById(R.id.bClose).setOnClickListener(view -> finish());

        // The controller starts only after setContentView, since start needs the preview view from
        // the layout.
        sdkController = new DocumentDetectorController(this, detector);
        captureButton.setOnClickListener(view -> sdkController.onCaptureClicked());
        sdkController.start(findViewById(R.id.previewView));
        // getCameraHelper is assigned inside start, so this check has to come after that call.
        if (detector.isSwitchCameraButton() && sdkController.getCameraHelper().hasFrontAndBackCamera()) {
            View switchCamera = findViewById(R.id.bSwitchCamera);
            switchCamera.setVisibility(View.VISIBLE);
            switchCamera.setOnClickListener(view -> sdkController.getCameraHelper().switchCamera());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller builds a new SensorHelper on every resume, and onPause pauses it, so
        // these two calls stay paired.
        sdkController.onResume();
    }

    @Override
    protected void onPause() {
        sdkController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops detection, the security check and the worker thread; the controller takes no more
        // work after this.
        sdkController.stop();
        super.onDestroy();
    }

    public DocumentDetectorController getSdkController() {
        return sdkController;
    }

    /**
     * Ends the capture with this result, from any thread; only the first call counts. The finished
     * event is made from the result when none is given.
     */
    public void finishSDK(DocumentDetectorResult result, SdkFinishedEvent event) {
        // Posted to the UI thread so setResult and finish run there. isFinishing turns every later
        // call into a no-op, so an error after the final result cannot replace it.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // A null event is replaced by one built from the result.
            Analytics.logEvent(Event.SDK_FINISHED, event != null ? event : new SdkFinishedEvent(result));
            setResult(RESULT_OK, new Intent().putExtra(DocumentDetectorResult.PARAMETER_NAME, result));
            finish();
        });
    }

    public void showStep(String label) {
        stepLabelView.setText(label);
    }

    public void showMask(int mask) {
        // A mask is drawn only when the config shows masks and its mask type is not NONE.
        // Otherwise the view is cleared, so red and green masks from the controller are hidden
        // too.
        if (detector.isMaskVisibility() && detector.getMask() != MaskType.NONE) maskView.setImageResource(mask);
        else maskView.setImageDrawable(null);
    }

    public void showMessage(String message) {
        messageView.setText(message);
    }

    public void showCaptureButton(boolean show) {
        captureButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the step's popup over the camera until its button is pressed, then runs onStart.
     */
    public void showPopup(String title, String subtitle, int illustration, Runnable onStart) {
        // attachToParent true adds the popup to popupContainer; getRoot is the popup's own root,
        // which the button later removes.
        View popup = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pop_up_message, popupContainer, true).getRoot();
        ((ImageView) popup.findViewById(R.id.ivPopupIllustration)).setImageResource(illustration);
        ((TextView) popup.findViewById(R.id.tvPopupTitle)).setText(title);
        ((TextView) popup.findViewById(R.id.tvPopupSubtitle)).setText(subtitle);
        // The popup takes itself off the screen before onStart runs, so its button can start the
        // step only once.
        popup.findViewById(R.id.bPopupOk).setOnClickListener(view -> {
            popupContainer.removeView(popup);
            onStart.run();
        });
    }

    /**
     * Shows the photo on {@link PreviewActivity}; its answer goes to the controller.
     */
    public void startPreview(String imagePath) {
        // The answer returns to onActivityResult under REQUEST_PREVIEW.
        startActivityForResult(new Intent(this, PreviewActivity.class)
                .putExtra(PreviewActivity.IntentParams.EXTRA_IMAGE_PATH, imagePath)
                .putExtra(PreviewActivity.IntentParams.EXTRA_PREVIEW_SETTINGS, detector.getPreviewSettings())
                .putExtra(PreviewActivity.IntentParams.EXTRA_THEME, detector.getStyleId()), REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code other than RESULT_OK, including back on the preview, counts as a rejection, and
        // the controller restarts the stage.
        if (requestCode == REQUEST_PREVIEW) sdkController.onPreviewResult(resultCode == RESULT_OK);
    }
}
