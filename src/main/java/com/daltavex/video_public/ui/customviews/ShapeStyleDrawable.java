/*
 * Builds a rectangle GradientDrawable from a ShapeParams: corner radius, fill color, and a stroke
 * drawn only when its width is above zero.
 */
package com.daltavex.video_public.ui.customviews;

import android.graphics.drawable.GradientDrawable;

public class ShapeStyleDrawable extends GradientDrawable {

    public ShapeStyleDrawable(ShapeParams shapeParams) {
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(shapeParams.getCornerRadius());
        if(shapeParams.getStrokeWidth() > 0) {
            setStroke(shapeParams.getStrokeWidth(), shapeParams.getStrokeColorWithAlpha());
        }
        setColor(shapeParams.getFillColorWithAlpha());
    }
}
