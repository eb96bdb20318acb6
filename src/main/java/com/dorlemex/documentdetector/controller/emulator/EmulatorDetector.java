/*
 * Decides whether the app runs on an emulator and hands the answer to a listener. A detector is
 * made with with() and optionally set up through the chainable setters. Then detect() starts a new
 * thread that computes the answer and calls the listener on that same thread, so the listener must
 * switch threads itself before touching views.
 */
package com.dorlemex.documentdetector.controller.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Tells whether the app runs on an emulator, from the build's properties and, when asked, the
 * telephony operator that emulators report. The answer comes on a background thread.
 */
public class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private final Context context;
    private boolean debug;
    private boolean checkTelephony;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    /**
     * Each call starts its own thread, so calling it twice runs the whole check twice and calls
     * the listener twice.
     */
    public void detect(OnEmulatorDetectorListener listener) {
        new Thread(() -> listener.onResult(isEmulator())).start();
    }

    private boolean isEmulator() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        // The telephony check runs only when it is enabled and only if the build checks found
        // nothing; a missing telephony service counts as not an emulator.
        if (!emulator && checkTelephony) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            emulator = telephony != null && "Android".equals(telephony.getNetworkOperatorName());
        }
        if (debug) Log.d("EmulatorDetector", "emulator: " + emulator);
        return emulator;
    }
}
