/*
 * Draws a translucent green band that sweeps diagonally across a rounded-rectangle clip. An
 * endlessly repeating animator turns each 0–1 fraction into a new band origin and invalidates the
 * view, and onDraw then clips, rotates about that origin and paints the band. Sweeping begins only
 * after startShimmer is called; attaching to or detaching from the window only resumes or pauses
 * an animator that has already started.
 */
package com.daltavex.video_public.ui.base

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class DiagonalShimmerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val shimmerPaint = Paint().apply {
        color = Color.parseColor("#25D366")
        alpha = 25
        isAntiAlias = true
    }

    private val basePaint = Paint().apply {
        color = Color.parseColor("#222222")
        isAntiAlias = true
    }

    private var shimmerWidth = 20f
    private var shimmerOffsetX = -200f
    /**
     * The view's height is still 0 while fields initialise, so this starts at 0 and only gets a
     * useful value after the first animator update.
     */
    private var shimmerOffsetY = height.toFloat()
    private val cornerRadius = 70.dpToPx(context)

    private val clipPath = Path()

    /**
     * One sweep takes 1500 ms, eases in and out at both ends, and repeats without end.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            updateShimmerPosition(it)
        }
    }

    private fun updateShimmerPosition(anim: ValueAnimator) {
        val value = anim.animatedValue as Float
        // Linear interpolation across the diagonal from bottom-left to top-right
        shimmerOffsetX = -shimmerWidth + (width + shimmerWidth) * value
        // With width 300, height 200 and a 20 px band, fraction 0 gives (-20, 220) just outside
        // the bottom-left corner, 0.5 gives (140, 110), and 1 gives (300, 0) at the top-right
        // edge.
        shimmerOffsetY = height + shimmerWidth - (height + shimmerWidth) * value
        invalidate()
    }

    private fun Int.dpToPx(context: Context): Float =
        this * context.resources.displayMetrics.density

    fun startShimmer() {
        // The guard stops repeated calls from restarting the sweep from zero.
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.pause()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        clipPath.reset()
        clipPath.addRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(),
            cornerRadius, cornerRadius,
            Path.Direction.CW
        )

        canvas.clipPath(clipPath)

        // Draw the diagonal shimmer from bottom-left to top-right
        canvas.save()
        // Rotating about the band origin tilts the strip by 45 degrees there. The rectangle runs
        // from -height to twice the height, so the tilted strip still crosses the whole clipped
        // area.
        canvas.rotate(-45f, shimmerOffsetX, shimmerOffsetY)
        canvas.drawRect(
            shimmerOffsetX,
            -height.toFloat(),  // extend to cover full height diagonally
            shimmerOffsetX + shimmerWidth,
            height.toFloat() * 2, // cover diagonal area
            shimmerPaint
        )
        canvas.restore()
    }
}
