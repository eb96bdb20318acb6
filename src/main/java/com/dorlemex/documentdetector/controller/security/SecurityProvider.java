/*
 * Runs the device checks that can end a DocumentDetector session early, each of which the
 * DocumentDetector settings can waive. startValidation optionally installs the Google security
 * provider, starts a background thread that polls developer mode and ADB every second, launches an
 * asynchronous emulator check, then checks root, debugging and app signature synchronously in that
 * order. Any failure ends the session through activity.finishSDK with a SecurityReason holding a
 * message and a numeric code. The polling thread runs until it finds a failure or
 * stopSecurityValidationThread clears the shared volatile flag.
 */
package com.dorlemex.documentdetector.controller.security;

import android.content.Intent;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.R;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.emulator.EmulatorDetector;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.ProviderInstallerFailedEvent;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.SecurityReason;
import com.google.android.gms.security.ProviderInstaller;
import com.scottyab.rootbeer.RootBeer;

public class SecurityProvider {
    private final DocumentDetectorActivity activity;
    /**
     * Volatile, so a write from stopSecurityValidationThread on another thread is seen by the
     * polling loop.
     */
    volatile boolean validating = true;
    /**
     * Only startValidation's synchronous checks set this; the polling loop keeps its own local
     * errorCode.
     */
    private int errorCode;
    private final DocumentDetector detector;

    public SecurityProvider(DocumentDetector detector, DocumentDetectorActivity activity) {
        this.detector = detector;
        this.activity = activity;
    }

    private void monitorDeveloperModeAndAdb() {
        while (validating) {
            boolean validated = true;
            int errorCode = 0;
            // Developer mode is checked first, so if it and ADB are both on and both disallowed,
            // only code 300 is reported.
            if (HostileEnvironment.isDevModeEnabled(activity) && !detector.isUseDeveloperMode()) {
                errorCode = ErrorCode.DEVELOPER_MODE;
                validated = false;
            } else if (HostileEnvironment.isAdbEnabled(activity) && !detector.isUseAdb()) {
                errorCode = ErrorCode.ADB;
                validated = false;
            }

            if (!validated) {
                // Clearing the flag ends the loop after one more sleep, so finishSDK is called
                // once from this thread instead of every second.
                finishWithErrorCode(errorCode);
                validating = false;
            }
            try {
                // Polls once a second; an interrupt only cuts one sleep short and does not stop
                // the loop.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void checkEmulator() {
        EmulatorDetector.with(activity)
                .setDebug(false)
                .setCheckTelephony(true)
                .detect(isEmulator -> {
                    // Runs when detection finishes; a clean result, or an emulator that the
                    // settings allow, does nothing.
                    if (isEmulator && !detector.isUseEmulator()) {
                        activity.finishSDK(new DocumentDetectorResult(new SecurityReason(activity.getString(R.string.error_100_message), ErrorCode.EMULATOR)), null);
                    }
                });
    }

    public void installProvider() {
        // The install is posted to the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(() -> ProviderInstaller.installIfNeededAsync(activity.getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                // The recovery intent is null when the failure can't be recovered
                Analytics.logEvent(Event.PROVIDER_INSTALL_FAILURE, new ProviderInstallerFailedEvent(i, intent != null ? intent.getAction() : null));
                // This failure uses code 50 and its own message rather than one of the ErrorCode
                // values.
                activity.finishSDK(new DocumentDetectorResult(new SecurityReason(activity.getString(R.string.google_security_provider_error_caf), 50)), null);
            }
        }));
    }

    public void startValidation() {
        // The provider install and the emulator check finish asynchronously, so their failures can
        // arrive after this method has returned or after another failure has been reported.
        if (detector.isUseGoogleServicesVersion()) installProvider();
        createValidationThread().start();
        checkEmulator();
        boolean validated = true;

        // Only the first failing check is reported, in the order root, debug, app signature; a
        // rooted, debuggable device with both disallowed reports 200.
        if((new RootBeer(activity)).isRooted() && !detector.isUseRoot()) {
            validated = false;
            errorCode = ErrorCode.ROOT;
        } else if (TamperUtils.isDebuggable(activity) && !detector.isUseDebug()) {
            validated = false;
            errorCode = ErrorCode.DEBUG;
        } else if (TamperUtils.isTampered(activity, detector.getAppSignature()) && detector.isCheckAppSignature()) {
            validated = false;
            errorCode = ErrorCode.APP_SIGNATURE;
        }

        if (!validated) finishWithErrorCode(errorCode);
    }

    /**
     * Codes placed in SecurityReason; the hundreds digit matches the error_N00_message string
     * chosen for each code.
     */
    public abstract static class ErrorCode {
        public static final int EMULATOR = 100;
        public static final int ROOT = 200;
        public static final int DEVELOPER_MODE = 300;
        public static final int ADB = 400;
        public static final int DEBUG = 500;
        public static final int APP_SIGNATURE = 600;
    }

    public void stopSecurityValidationThread() {
        validating = false;
    }

    private Thread createValidationThread() {
        // A new Thread is made on each call, so calling startValidation twice starts two pollers
        // that share one flag.
        return new Thread(this::monitorDeveloperModeAndAdb);
    }

    private void finishWithErrorCode(int securityErrorCode) {
        activity.finishSDK(new DocumentDetectorResult(
                new SecurityReason(securityErrorCodeToMessage(securityErrorCode), securityErrorCode)), null);
    }

    private String securityErrorCodeToMessage(int errorCode) {
        switch (errorCode) {
            case ErrorCode.ROOT:
                return activity.getString(R.string.error_200_message);
            case ErrorCode.DEVELOPER_MODE:
                return activity.getString(R.string.error_300_message);
            case ErrorCode.ADB:
                return activity.getString(R.string.error_400_message);
            case ErrorCode.EMULATOR:
                return activity.getString(R.string.error_100_message);
            case ErrorCode.DEBUG:
                return activity.getString(R.string.error_500_message);
            case ErrorCode.APP_SIGNATURE:
                return activity.getString(R.string.error_600_message);
        }

        // Any code not listed, such as 50, falls back to the generic message.
        return activity.getString(R.string.error_000_message);
    }
}
