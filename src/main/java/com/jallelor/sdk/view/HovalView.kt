package com.jallelor.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The oval that the face is fitted into.
 */
class HovalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
