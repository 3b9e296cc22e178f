/*
 * Draws a circular progress ring: a background circle, drawn only when no fill color was given,
 * and over it an arc whose sweep is progress as a share of max, starting at twelve o'clock. Stroke
 * width, colors and range come from XML attributes at construction, with the constructor's values
 * as defaults. Each setter updates its field or paint and invalidates, so the next onDraw shows
 * the change. setProgressWithAnimation drives setProgress through a property animator.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.daltavex.video_public.R;

public class CircleProgressBar extends View {

    private Paint backgroundPaint;

    private RectF bounds;

    private Paint progressPaint;
    private int animationDuration;
    private int color;
    private int fillColor;
    private int max;
    private int min;
    private float progress;
    private int startAngle;

    private float strokeWidth;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = 4;
        progress = 0;
        min = 0;
        max = 100;

        startAngle = -90;
        color = Color.DKGRAY;
        fillColor = Color.TRANSPARENT;

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        bounds = new RectF();

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressBar,
                0, 0);

        // Attributes are read by index, so each index must match the position of the attribute it
        // is used for in R.styleable.CircleProgressBar. A missing attribute keeps the constructor
        // default, and recycle runs even if a read throws.
        try {
            strokeWidth = a.getDimension(3, strokeWidth);
            progress = a.getFloat(2, progress);
            color = a.getInt(5, color);
            fillColor = a.getInt(4, fillColor);
            min = a.getInt(1, min);
            max = a.getInt(0, max);
        } finally {
            a.recycle();
        }

        // Paint for the background ring
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fill color from XML goes to backgroundPaint, but onDraw draws the background circle
        // only while fillColor is transparent, so with a fill color no background ring appears.
        if (fillColor != Color.TRANSPARENT) {
            backgroundPaint.setColor(fillColor);
        } else {
            backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.medium_dark_grey));
        }

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Example: an opaque color (alpha 255) at 0.3 gives round(76.5) = 77 as the new alpha, with
     * red, green and blue unchanged.
     */
    public int withAlpha(int color, float bgOpacity) {
        return Color.argb(Math.round(Color.alpha(color) * bgOpacity), Color.red(color),
                Color.green(color), Color.blue(color));
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle fits the shorter side and sits at the top-left corner. Bounds are inset by
        // half the stroke so the stroke stays inside the view: for a 100 by 150 view with stroke
        // 4, the oval spans 2 to 98 on both axes.
        int size = Math.min(getWidth(), getHeight());

        bounds.set(0F + strokeWidth / 2, 0F + strokeWidth / 2,
                size - strokeWidth / 2, size - strokeWidth / 2);

        if (fillColor == Color.TRANSPARENT)
            canvas.drawOval(bounds, backgroundPaint);

        // Draw the arc
        float sweepAngle = (progress * 360) / max;
        canvas.drawArc(bounds, startAngle, sweepAngle, false, progressPaint);
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Set the progress color; the background ring uses it at 30% opacity
     */
    public void setColor(int color) {
        this.color = color;

        // This overwrites the background paint even when a fill color came from XML.
        backgroundPaint.setColor(withAlpha(color, .3f));
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Set the maximum value
     */
    public void setMax(int max) {
        this.max = max;

        invalidate();
    }

    /**
     * Set the minimum value
     */
    public void setMin(int min) {
        this.min = min;

        invalidate();
    }

    /**
     * Set the progress to a specific value
     */
    @Keep
    public void setProgress(float progress) {
        this.progress = progress;

        invalidate();
    }

    /**
     * Set the progress to a specific value,
     * the bar will smoothly animate until that value
     */
    public void setProgressWithAnimation(float progress) {

        // With a single value, ofFloat reads the start from getProgress and calls setProgress on
        // each frame by the property name "progress", which is why setProgress keeps that name and
        // carries @Keep. animationDuration is 0 unless setAnimationDuration was called.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(animationDuration);

        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Set the stroke width
     */
    public void setStrokeWidth(float width) {
        // Both paints share this width, and onDraw recomputes the inset bounds from strokeWidth on
        // every draw.
        strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
        requestLayout();
    }
}
