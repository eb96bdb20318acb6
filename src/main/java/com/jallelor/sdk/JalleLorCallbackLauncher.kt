package com.jallelor.sdk

import android.content.Context
import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Runs one face capture and reports it to [listener].
 */
class JalleLorCallbackLauncher {
    /**
     * The capture's progress, then exactly one of success, failure, cancel or error.
     */
    interface Listener {
        fun onConnecting()
        fun onConnected()
        fun onProcessing(progress: Double, message: String)
        fun onSuccess(successResult: JalleLor.SuccessResult)
        fun onFailure(failureResult: JalleLor.FailureResult)
        fun onCanceled(canceler: JalleLor.Canceler)
        fun onError(exception: JalleLorException)
    }

    var listener: Listener? = null

    fun launch(context: Context, apiKey: String, token: String, options: JalleLor.Options) {
        TODO("issue [facecapture]")
    }
}
