package com.jallelor.sdk

import android.content.Context
import android.content.Intent
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.ui.FullScreenActivity

/**
 * Runs one face capture on the capture screen and reports it to [listener].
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

    /** Starts the capture screen, which streams the capture with [token] and tells [listener] how it went. */
    fun launch(context: Context, apiKey: String, token: String, options: JalleLor.Options) {
        FullScreenActivity.pending = FullScreenActivity.Launch(token, options, listener)
        context.startActivity(Intent(context, FullScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
