/*
 * Reacts to the Play services ProviderInstaller outcome for a DocumentDetectorController. Success
 * does nothing, so the flow simply continues. Failure is logged to analytics and then ends the SDK
 * through the controller's activity with a SecurityReason.
 */
package com.dorlemex.documentdetector.controller;

import android.content.Intent;

import com.dorlemex.documentdetector.R;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.ProviderInstallerFailedEvent;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.dorlemex.documentdetector.output.failure.SecurityReason;
import com.google.android.gms.security.ProviderInstaller;

class ProviderInstallFailureListener implements ProviderInstaller.ProviderInstallListener {

    final DocumentDetectorController controller;

    ProviderInstallFailureListener(DocumentDetectorController controller){

        this.controller = controller;
    }
    @Override
    public void onProviderInstalled() {

        // Provider successfully installed
        // Do nothing
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {

        // Report error to analytics
        Analytics.logEvent(Event.PROVIDER_INSTALL_FAILURE, new ProviderInstallerFailedEvent(errorCode, intent != null ? intent.getAction() : null));

        // The message comes from a string resource, so it follows the device's locale.
        String errorMessage = controller.activity.getString(R.string.google_security_provider_error_caf);
        // The fixed code 50 identifies this security failure in the result. The Play services
        // errorCode reaches only the analytics event above, which gets a null action when no
        // intent is given.
        int resultCode = 50;
        final DocumentDetectorResult detectorResult = new DocumentDetectorResult(new SecurityReason(errorMessage, resultCode));
        controller.activity.finishSDK(detectorResult, null);
    }
}
