/*
 * Starts PreviewActivity on a photo file under Robolectric and checks what it shows and what it
 * hands back. A helper builds the launching intent with the photo path, preview settings and
 * theme, then drives the activity through setup. The test presses accept on one instance and
 * retake on a second, reading the result code and intent through the activity's shadow.
 */
package com.dorlemex.documentdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlemex.documentdetector.input.PreviewSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private PreviewActivity start(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(PreviewActivity.IntentParams.EXTRA_IMAGE_PATH, photo.getPath())
                .putExtra(PreviewActivity.IntentParams.EXTRA_PREVIEW_SETTINGS,
                        new PreviewSettings(true).setTitle(R.string.document_popup_title_CNH_full))
                .putExtra(PreviewActivity.IntentParams.EXTRA_THEME, R.style.defaultStyle);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and filled before the test looks them up.
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePhotoAndReturnsItsIntentOnAcceptOrRetake() throws Exception {
        // A sharp striped JPEG in the per-test temporary folder gives the image view a real file
        // to decode.
        File photo = Photos.write(folder.newFile("photo.jpg"), true);

        PreviewActivity accept = start(photo);
        assertNotNull(((ImageView) accept.findViewById(R.id.photoImageView)).getDrawable());
        assertEquals(accept.getString(R.string.document_popup_title_CNH_full),
                ((TextView) accept.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(accept.getString(R.string.detector_preview_confirm),
                ((Button) accept.findViewById(R.id.acceptButton)).getText().toString());
        accept.findViewById(R.id.acceptButton).performClick();
        assertTrue(accept.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        // Accepting returns the very intent that launched the activity, not a copy, so the caller
        // gets back the path and settings it sent.
        assertSame(accept.getIntent(), shadowOf(accept).getResultIntent());

        // A fresh activity is needed because the first one is already finishing.
        PreviewActivity retake = start(photo);
        retake.findViewById(R.id.bTryAgain).performClick();
        assertTrue(retake.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retake).getResultCode());
        // Retake still reports the photo's path, so the caller can tell which picture was turned
        // down.
        assertEquals(photo.getPath(), shadowOf(retake).getResultIntent().getStringExtra(PreviewActivity.IntentParams.EXTRA_IMAGE_PATH));
    }
}
