package com.jallelor.sdk.face.model

import android.graphics.RectF

/**
 * A face found in a frame: its box in frame pixels, and the detector's data for it.
 */
class FaceFeature(val bounds: RectF, val data: FloatArray)
