/*
 * Checks that DocumentDetector.Builder refuses to build when the mobile token is null or empty,
 * when no document step is set, or when the capture stages are set to null. Each case must throw
 * IllegalStateException from build() rather than return a detector.
 */
package com.dorlemex.documentdetector;

import static org.junit.Assert.assertThrows;

import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetectorBuilderTest {

    @Test
    public void buildFailsWithoutTokenStepsOrStages() {
        DocumentDetectorStep step = new DocumentDetectorStep(Document.CNH_FRONT);
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder(null).setDocumentSteps(step).build());
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder("").setDocumentSteps(step).build());
        assertThrows(IllegalStateException.class, () -> new DocumentDetector.Builder("token").build());
        // A null stage list counts as missing even though a token and a document step are both
        // present.
        assertThrows(IllegalStateException.class,
                () -> new DocumentDetector.Builder("token").setDocumentSteps(step).setCaptureStages(null).build());
    }
}
