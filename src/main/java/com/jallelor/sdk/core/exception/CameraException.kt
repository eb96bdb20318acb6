package com.jallelor.sdk.core.exception

import android.content.Context

/**
 * The camera failed; [cause] is what it threw.
 */
class CameraException(context: Context, cause: Throwable) :
    JalleLorException("Camera error: ${cause.message ?: cause.javaClass.simpleName}", cause)
