package com.jallelor.sdk.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView which draws a moving shimmer effect over its content
 */
class ShimmerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private val shimmerPaint: Paint = Paint()
    private val highlightColor = Color.WHITE
    private var baseColor = Color.LTGRAY
    private var running = false
    private val animator: ValueAnimator by lazy { buildAnimator() }

    private fun buildAnimator() = ValueAnimator.ofFloat(-0.2f, 1.2f).setDuration(2000L).apply {
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener(::onSweepUpdate)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Repeat the sweep after a pause while the shimmer is still running
                if (running) {
                    // The delay applies only to repeats, so the first sweep starts at once and
                    // later ones wait 2 s.
                    startDelay = 2000L
                    start()
                }
            }
        })
    }

    init {
        // Initialize the shimmer Paint
        shimmerPaint.apply {
            style = Paint.Style.FILL
            // MULTIPLY lets the gray base color darken the content, while the white highlight
            // leaves it unchanged.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            color = baseColor
        }
    }

    /**
     * Sizes the view to a third of the screen width with a width to height ratio of 3.390625:1,
     * and uses the height as the bottom margin
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthPixels = context.resources.displayMetrics.widthPixels / 3
        // A 1080 px wide screen gives 360 px width and 106 px height.
        val heightPixels = (widthPixels.toFloat() / 3.390625f).toInt()

        setMeasuredDimension(widthPixels, heightPixels)
        (layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = heightPixels
        }
    }

    // Draws the normal content and, while running, the shimmer over it
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (running) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shimmerPaint)
        }
    }

    /**
     * Starts the shimmer animation if it is not already running
     */
    fun startAnimation() {
        if (running) return
        animator.start()
        running = true
    }

    /**
     * Call to stop the animation
     */
    fun stopAnimation() {
        // cancel() also fires onAnimationEnd, so running must be false first or the sweep would
        // restart.
        running = false
        animator.cancel()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Handler for animation frame updates. Recalculates the LinearGradient Shader and calls a
     * view invalidation.
     */
    private fun onSweepUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        updateGradient(value)
    }

    /**
     * Sets a new gradient shader at the given sweep position on the shimmer Paint and redraws
     */
    private fun updateGradient(fraction: Float) {
        // The band is a fifth of the width. With width 300 it spans -60..0 at fraction -0.2 and
        // 360..420 at 1.2, so the -0.2..1.2 range sweeps it fully in and out of view.
        val offset = width * 0.2f
        val shader = LinearGradient(
            fraction * width.toFloat(), height.toFloat() * 0.5f,
            fraction * width.toFloat() + offset,
            height.toFloat() * 0.5f, intArrayOf(baseColor, highlightColor, baseColor), null,
            Shader.TileMode.CLAMP
        )
        shimmerPaint.shader = shader
        invalidate()
    }

    companion object
}
