package com.jallelor.sdk.core.exception

import android.content.Context
import com.jallelor.sdk.R

/**
 * The connection to the streaming server failed or was lost; [reason] tells how.
 */
class NetworkException(context: Context, reason: String) :
    JalleLorException(context.getString(R.string.jallelor__error_network) + ": " + reason)
