package com.jallelor.sdk.cameray

import android.graphics.Bitmap

/**
 * One frame from the camera.
 */
class CameraFrame(val bitmap: Bitmap)
