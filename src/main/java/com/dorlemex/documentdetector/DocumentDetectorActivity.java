package com.dorlemex.documentdetector;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlemex.documentdetector.controller.DocumentDetectorController;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.SdkFinishedEvent;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;

/**
 * The capture screen. It returns a {@link DocumentDetectorResult} under
 * DocumentDetectorResult.PARAMETER_NAME with RESULT_OK.
 */
public class DocumentDetectorActivity extends AppCompatActivity {

    private DocumentDetectorController sdkController;

    public DocumentDetectorController getSdkController() {
        return sdkController;
    }

    /**
     * Ends the capture with this result, from any thread; only the first call counts. The finished
     * event is made from the result when none is given.
     */
    public void finishSDK(DocumentDetectorResult result, SdkFinishedEvent event) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            Analytics.logEvent(Event.SDK_FINISHED, event != null ? event : new SdkFinishedEvent(result));
            setResult(RESULT_OK, new Intent().putExtra(DocumentDetectorResult.PARAMETER_NAME, result));
            finish();
        });
    }
}
