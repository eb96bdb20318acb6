package com.jallelor.sdk.capture;

/** The capture settings handed to the camera surface with its size. */
public final class CaptureOptions {
}
