/*
 * Holds a shape's corner and shadow radius, stroke width, fill and stroke colours, and one alpha
 * shared by both colours. The colour getters apply the alpha through withAlpha when read, so
 * setAlpha stores any int and clamping happens only at read time.
 */
package com.daltavex.video_public.ui.customviews;

import android.graphics.Color;

public class ShapeParams {

    private int cornerRadius = 0;
    private int fillColor = 0;
    private int strokeColor = 0;
    private int shadowRadius = 0;

    private int strokeWidth = 0;

    /**
     * Used only as the starting alpha; at 100 the colour getters return the stored colours
     * unchanged.
     */
    private int maxAlpha = 100;

    private int alpha = maxAlpha;

    /**
     * Clamps alpha to 0..100, then scales the colour's own alpha by alpha / 100. A value of
     * exactly 100 returns the colour unchanged. Example: alpha 30 on an opaque colour gives
     * round(255 × 0.30) = 77.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha > 100) {
            alpha = 100;
        }
        if (alpha < 0) {
            alpha = 0;
        }

        if (alpha == 100) {
            return color;
        }

        return Color.argb(Math.round(Color.alpha(color) * (((float) alpha / 100))),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getFillColorWithAlpha() {
        return withAlpha(fillColor, alpha);
    }

    public int getStrokeColorWithAlpha() {
        // Shares the fill's alpha. For example, alpha 150 is clamped to 100 and returns the stroke
        // colour as set, while -5 becomes 0 and gives a fully transparent colour.
        return withAlpha(strokeColor, alpha);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }



    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
