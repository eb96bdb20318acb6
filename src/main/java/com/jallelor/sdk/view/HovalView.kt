package com.jallelor.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The oval that the face is fitted into.
 */
class HovalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.WHITE
    }

    /** An upright oval in the middle: 60% of the width, 1.4 times as high as wide. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width * 0.6f
        val h = minOf(w * 1.4f, height * 0.8f)
        canvas.drawOval((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2, paint)
    }
}
