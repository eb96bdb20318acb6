package com.jallelor.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The overlay that shows the capture's debug information.
 */
class LivenessDebugOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
