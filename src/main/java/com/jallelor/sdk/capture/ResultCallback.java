package com.jallelor.sdk.capture;

/** Hears when a capture should start, and when it should be tried again. */
public interface ResultCallback {
    void onStart();

    void onRetry();
}
