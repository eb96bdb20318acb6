package com.ixritro.facelivenessiproov.input;

import com.ixritro.facelivenessiproov.output.FaceLivenessResult;

/**
 * Receives a liveness run's progress and its one result. onLoading and onLoaded come only when the
 * loading screen is off.
 */
public interface VerifyLivenessListener {
    void onLoading();

    void onLoaded();

    void onSuccess(FaceLivenessResult result);

    void onError(FaceLivenessResult result);

    void onCancel(FaceLivenessResult result);
}
