package com.dorlemex.documentdetector.controller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlemex.documentdetector.BuildConfig;
import com.dorlemex.documentdetector.PreviewActivity;
import com.dorlemex.documentdetector.controller.attestation.DeviceInformation;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Utils {

    /**
     * The device details that an attestation sends as its settings.
     */
    public static Object getDeviceInfos(DeviceInformation deviceInformation) {
        Map<String, Object> infos = new LinkedHashMap<>();
        infos.put("device", deviceInformation);
        infos.put("sdkVersion", BuildConfig.VERSION);
        infos.put("sessionId", Session.sessionId);
        return infos;
    }

    /**
     * Decodes the file at a power-of-two reduction that keeps it at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = PreviewActivity.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file scaled to fit within maxWidth x maxHeight, keeping its proportions.
     */
    public static Bitmap decodeOptimizedBitmapFromFile(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampledBitmapFromFile(path, maxWidth, maxHeight);
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        bitmap.recycle();
        return scaled;
    }
}
