package com.jallelor.sdk.cameray

import android.graphics.Bitmap

/**
 * A picture that the camera took.
 */
class CaptureUpdate(val bitmap: Bitmap)
