package com.jallelor.sdk.render

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view that shows the camera's picture.
 */
class RendererView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
