/*
 * Shows a captured document photo for the user to accept or retake, and returns that choice to the
 * caller through the activity result. onCreate reads the theme, the optional label settings and
 * the image path from the launching intent. It then decodes a downsampled copy of the file,
 * rotates it according to EXIF data and shows it with rounded corners. Both buttons log an
 * analytics event, set a result carrying the original intent and finish. The two bitmap fields are
 * shared between onCreate and onDestroy, which recycles them.
 */
package com.dorlemex.documentdetector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.exifinterface.media.ExifInterface;

import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.PreviewAcceptedEvent;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.PreviewRejectedEvent;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.PreviewStartedEvent;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.PreviewSettings;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.File;
import java.io.IOException;

public class PreviewActivity extends AppCompatActivity {

    ImageView photoView;
    TextView titleView;
    TextView subtitleView;
    Button acceptButton;
    Button retryButton;
    /**
     * rotatedBitmap is what is displayed and decodedBitmap is the downsampled source it was made
     * from. Both stay null if the file is missing or reading it fails.
     */
    Bitmap rotatedBitmap;
    Bitmap decodedBitmap;

    /**
     * Picks the largest power of two that keeps both halved dimensions at or above the requested
     * size. Example: a 4000×3000 image with a 400×400 request has halves 2000 and 1500, so the
     * loop goes 1 → 2 → 4 and stops because 1500/4 = 375 is below 400, returning 4. Images already
     * within the request return 1. It reads only outWidth and outHeight, so options must already
     * hold the image dimensions.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfWidth = width / 2;
            int halfHeight = height / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The theme has to be applied before setContentView, or the inflated views keep the
        // default theme; a missing extra passes 0.
        setTheme(intent.getIntExtra(IntentParams.EXTRA_THEME, 0));
        setContentView(R.layout.activity_preview_document_detector);

        photoView = findViewById(R.id.photoImageView);
        titleView = findViewById(R.id.tvTitle);
        subtitleView = findViewById(R.id.tvSubTitle);
        acceptButton = findViewById(R.id.acceptButton);
        retryButton = findViewById(R.id.bTryAgain);

        PreviewSettings previewSettings = (PreviewSettings) intent.getSerializableExtra(IntentParams.EXTRA_PREVIEW_SETTINGS);
        // Without settings the labels keep whatever the layout defines.
        if (previewSettings != null) {
            titleView.setText(previewSettings.getTitle(this));
            subtitleView.setText(previewSettings.getSubtitle(this));
            acceptButton.setText(previewSettings.getConfirmLabel(this));
            retryButton.setText(previewSettings.getRetryLabel(this));
        }

        String filePath = intent.getStringExtra(IntentParams.EXTRA_IMAGE_PATH);
        File file = new File(filePath);

        // The start event is logged whether or not the image file exists.
        Analytics.logEvent(Event.PREVIEW_STARTED, new PreviewStartedEvent());

        // If the file is missing no image is shown, but both buttons still work.
        if (file.exists()) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int exifRotation = exif.getAttributeInt(Deobfuscator$DocumentDetector$Release.getString(-119478625112L), 0);

                // A value of 0 from the first EXIF read skips rotation, and rotatedBitmap is
                // derived from decodedBitmap without a matrix.
                if (exifRotation == 0) {
                    decodedBitmap = Utils.decodeSampledBitmapFromFile(file.getAbsolutePath(), 400, 400);
                    rotatedBitmap = Bitmap.createBitmap(decodedBitmap);
                } else {
                    Matrix matrix = new Matrix();
                    float imageRotation = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(filePath);
                        int orientation = exifInterface.getAttributeInt(Deobfuscator$DocumentDetector$Release.getString(-171018232664L),
                                0);

                        // NORMAL stays upright; every other orientation than ROTATE_90 and
                        // ROTATE_180 is rotated 270 degrees. If this read fails, the rotation stays 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL:
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                imageRotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                imageRotation = 180;
                                break;
                            default:
                                imageRotation = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    matrix.postRotate(imageRotation);
                    decodedBitmap = Utils.decodeSampledBitmapFromFile(file.getAbsolutePath(), 400, 400);
                    // The resulting bitmap takes the bounds of the rotated image, so a 90 or 270
                    // degree turn swaps width and height; filter=true smooths the resampled
                    // pixels.
                    rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
                            decodedBitmap.getWidth(), decodedBitmap.getHeight(),
                            matrix, true);
                }

                RoundedBitmapDrawable roundedDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), rotatedBitmap);

                // The radius is in pixels of the drawable, not scaled by screen density.
                roundedDrawable.setCornerRadius(50);
                photoView.setImageDrawable(roundedDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        retryButton.setOnClickListener(view -> {
            Analytics.logEvent(Event.PREVIEW_REJECTED, new PreviewRejectedEvent());
            // Both outcomes hand back the launching intent unchanged as result data, so the caller
            // can read the same image path from it.
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });

        acceptButton.setOnClickListener(view -> {
            Analytics.logEvent(Event.PREVIEW_ACCEPTED, new PreviewAcceptedEvent());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {

        // The guards skip bitmaps that were never created or are already recycled; recycling frees
        // their pixel memory when the screen closes.
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }

        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap.recycle();
        }

        if (photoView != null) {
            photoView.setImageDrawable(null);
        }

        super.onDestroy();
    }

    public static class IntentParams {
        public static final String EXTRA_IMAGE_PATH = Deobfuscator$DocumentDetector$Release.getString(-24459058291544L);
        public static final String EXTRA_PREVIEW_SETTINGS = Deobfuscator$DocumentDetector$Release.getString(-24480533128024L);
        /**
         * Extra keys shared with whatever starts this activity. The caller must put the image path
         * under EXTRA_IMAGE_PATH, while the settings and the theme are optional.
         */
        public static final String EXTRA_THEME = Deobfuscator$DocumentDetector$Release.getString(-24549252604760L);

    }
}
