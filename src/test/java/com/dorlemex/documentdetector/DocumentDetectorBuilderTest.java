package com.dorlemex.documentdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.Stage;
import com.dorlemex.documentdetector.input.CafStage;
import com.dorlemex.documentdetector.input.CaptureMode;
import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;
import com.dorlemex.documentdetector.input.ImageCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetectorBuilderTest {

    @Test
    public void buildKeepsTheDefaultsAndWhatWasSet() {
        DocumentDetector detector = new DocumentDetector.Builder("token")
                .setDocumentSteps(new DocumentDetectorStep(Document.RG_FRONT), new DocumentDetectorStep(Document.RG_BACK))
                .setStage(CafStage.BETA)
                .setStage(null)
                .setMask(null, R.drawable.document_default_mask, null)
                .setUseRoot(true)
                .build();

        assertEquals("token", detector.getMobileToken());
        assertEquals(2, detector.getDocumentSteps().length);
        assertEquals(Stage.BETA, detector.getStage());
        assertEquals(Stage.BETA, Server.stage);
        assertEquals(R.drawable.ic_mask_document_green, detector.getGreenMask());
        assertEquals(R.drawable.document_default_mask, detector.getWhiteMask());
        assertEquals(R.layout.activity_document_detector, detector.getLayoutId());
        assertEquals(4, detector.getCaptureStages().length);
        assertEquals(CaptureMode.AUTOMATIC, detector.getCaptureStages()[0].getCaptureMode());
        assertNull(detector.getCaptureStages()[3].getDurationMillis());
        assertTrue(detector.getCaptureSettings() instanceof ImageCapture);
        assertTrue(detector.isUseRoot());
        assertFalse(detector.isUseEmulator());
        assertTrue(detector.isUseDeveloperMode());
        assertFalse(detector.getPreviewSettings().isShow());
        assertFalse(detector.getUploadSettings().isEnable());
    }

    @Test
    public void buildFailsWithoutTokenStepsOrStages() {
        DocumentDetectorStep step = new DocumentDetectorStep(Document.CNH_FRONT);
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder(null).setDocumentSteps(step).build());
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder("").setDocumentSteps(step).build());
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder("token").build());
        assertThrows(IllegalStateException.class,
                () -> new DocumentDetector.Builder("token").setDocumentSteps(step).setCaptureStages(null).build());
    }
}
