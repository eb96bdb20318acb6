package com.jallelor.sdk.result

import com.jallelor.sdk.capture.CaptureStatus

/**
 * The checks' verdict on one frame.
 */
class CaptureResult(val feedback: FaceFeedback, val status: CaptureStatus)
