/*
 * Writes a signature value into one EXIF attribute of a captured image, remembers that file, and
 * later compares a given signature with an EXIF attribute read from it. The value joins a fixed
 * prefix, the stored tracking id, a 40-character random code, another fixed part, the current
 * token and the code's digit sum, each followed by a fixed separator. All state is static:
 * setToken must run before addExifMetadataInFile for the token to appear, and hasExpiredSignature
 * reads whichever file was tagged last.
 */
package com.dorlemex.documentdetector.controller.utils;

import android.app.Activity;
import android.media.ExifInterface;

import com.dorlemex.documentdetector.controller.preferences.PreferencesHelper;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.File;
import java.util.Random;

public abstract class MetadataHelper {
    private static long timeStarted;
    private static long expirationTime;
    private static String token;
    private static File exifFile;

    static {
        Deobfuscator$DocumentDetector$Release.getString(-9521162036056L);
    }

    public static void addExifMetadataInFile(File imageFile, Activity activity) {
        try {
            // Any failure while opening, building or saving is printed and swallowed, so the
            // caller gets no sign that the tag was not written.
            ExifInterface exif = new ExifInterface(imageFile.getCanonicalPath());

            String trackingId = PreferencesHelper.getTrackingId(activity);
            String exifValue = buildExifValue(trackingId);

            exif.setAttribute(Deobfuscator$DocumentDetector$Release.getString(-9181859619672L), exifValue);
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when writing failed, so later checks still read this file.
        exifFile = imageFile;
    }

    private static String buildExifValue(String trackingId) {
        String metadataCode = getMetadataCode();
        String separator = Deobfuscator$DocumentDetector$Release.getString(-9284938834776L);
        StringBuilder builder = new StringBuilder();
        builder.append(Deobfuscator$DocumentDetector$Release.getString(-9293528769368L));
        builder.append(separator);
        builder.append(trackingId);
        builder.append(separator);
        builder.append(metadataCode);
        builder.append(separator);
        builder.append(Deobfuscator$DocumentDetector$Release.getString(-9448147592024L));
        builder.append(separator);
        // A token that was never set appends the text "null", as StringBuilder.append(String) does
        // for null.
        builder.append(getToken());
        builder.append(separator);
        // Sum of the code's digits, appended as a checksum
        char[] charArray = metadataCode.toCharArray();
        // Each character must be a decimal digit, or parseInt throws NumberFormatException, which
        // the caller's catch swallows; for a code starting "305", the running sum goes 3, 3, 8.
        int parseInt = Integer.parseInt(String.valueOf(charArray[0]));
        for (int i = 1; i < charArray.length; i++) {
            parseInt += Integer.parseInt(String.valueOf(charArray[i]));
        }
        builder.append(parseInt);
        return builder.toString();
    }

    protected static String getMetadataCode() {
        // Characters are drawn at random, with repeats allowed, from this string until the builder
        // holds 40.
        String string = Deobfuscator$DocumentDetector$Release.getString(-9473917395800L);
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        while (builder.length() < 40) {
            // nextFloat() lies in [0, 1), so the truncated index stays between 0 and length minus
            // 1.
            builder.append(string.charAt((int) (random.nextFloat() * string.length())));
        }
        return builder.toString();
    }

    public static long getExpirationTime() {
        return expirationTime;
    }

    public static long getTimeStarted() {
        return timeStarted;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Returns true when the attribute equals the signature and also when reading fails, including
     * when no file was tagged yet; it returns false only when the attribute was read and is
     * missing or differs.
     */
    public static boolean hasExpiredSignature(String signature) {
        boolean result = true;
        try {
            ExifInterface exifInterface = new ExifInterface(exifFile.getCanonicalPath());
            String attribute = exifInterface.getAttribute(Deobfuscator$DocumentDetector$Release.getString(-9233399227224L));
            if (attribute != null && attribute.equals(signature)) {
                return result;
            }
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setExpirationTime(long expirationTime) {
        MetadataHelper.expirationTime = expirationTime;
    }

    public static void setTimeStarted(long timeStarted) {
        MetadataHelper.timeStarted = timeStarted;
    }

    public static void setToken(String token) {
        // Also resets timeStarted to now, so call setTimeStarted afterwards if another start time
        // is wanted.
        MetadataHelper.token = token;
        timeStarted = System.currentTimeMillis();
    }
}
