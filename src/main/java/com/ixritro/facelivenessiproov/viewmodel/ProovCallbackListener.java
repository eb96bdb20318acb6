/*
 * Holds the controller, the authorization response and its token for one capture, and turns each
 * capture event into a controller call. Success and failure both move on to the liveness request
 * through startFaceLiveness, while cancel and error end the run through notifyCanceled and
 * notifyError. Connecting, processing and connected only toggle the listener's loading callbacks,
 * and only when no loading screen is used, since LoadingActivity covers that state otherwise.
 */
package com.ixritro.facelivenessiproov.viewmodel;

import com.jallelor.sdk.JalleLor;
import com.jallelor.sdk.JalleLorCallbackLauncher;
import com.jallelor.sdk.core.exception.JalleLorException;

import retrofit2.Response;

/**
 * Forwards jalleLor capture callbacks to the controller.
 */
final class ProovCallbackListener implements JalleLorCallbackLauncher.Listener {
    final FaceLivenessController controller;
    /**
     * Raw Response type; startFaceLiveness reads its body for the token and user ID.
     */
    final Response response;
    final String token;

     ProovCallbackListener(FaceLivenessController faceLivenessController, Response response, String token) {
        this.controller = faceLivenessController;
        this.response = response;
        this.token = token;
    }

    @Override
    public final void onCanceled(JalleLor.Canceler canceler) {
        FaceLivenessController.notifyCanceled(controller, token);
    }

    @Override
    public final void onConnected() {
        if (!controller.faceLiveness.isWithLoadingScreen()) {
            controller.listener.onLoaded();
        }
    }

    @Override
    public final void onConnecting() {
        if (!controller.faceLiveness.isWithLoadingScreen()) {
            controller.listener.onLoading();
        }
    }

    @Override
    public final void onError(JalleLorException exception) {
        FaceLivenessController.notifyError(controller, token, exception.getMessage());
    }

    @Override
    public final void onFailure(JalleLor.FailureResult failureResult) {
        FaceLivenessController.startFaceLiveness(controller, response);
    }

    @Override
    public final void onProcessing(double progress, String message) {
        if (!controller.faceLiveness.isWithLoadingScreen()) {
            controller.listener.onLoading();
        }
    }

    @Override
    public final void onSuccess(JalleLor.SuccessResult successResult) {
        FaceLivenessController.startFaceLiveness(controller, response);
    }
}
