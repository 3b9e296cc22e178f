/*
 * Fluent builder that fills a ShapeParams and turns it into a ShapeStyleDrawable, returned as a
 * GradientDrawable. Each setter writes to the same params instance and returns the builder for
 * chaining. build wraps the params in a GradientShape, whose constructor creates the drawable, and
 * hands that drawable back.
 */
package com.daltavex.video_public.ui.customviews;

import android.graphics.drawable.GradientDrawable;

import com.daltavex.video_public.helpers.AppUtils;

public class GradientShape {

    private final ShapeStyleDrawable shape;

    public GradientShape(ShapeParams params) {
        shape = new ShapeStyleDrawable(params);
    }

    private ShapeStyleDrawable getShape() {
        return shape;
    }

    static ShapeStyleDrawable shapeOf(GradientShape shape) {
        return shape.getShape();
    }

    public static class Builder {
        ShapeParams params;

        public static Builder create() {
            return new Builder();
        }

        public Builder() {
            params = new ShapeParams();
        }

        public GradientDrawable build() {
            return shapeOf(new GradientShape(params));
        }

        public Builder noShadow() {
            params.setShadowRadius(0);
            return this;
        }

        public Builder fullRadius() {
            params.setCornerRadius(Integer.MAX_VALUE);
            return this;
        }

        public Builder setCornerRadius(int radius) {
            params.setCornerRadius(radius);
            return this;
        }

        public Builder setFillColor(int color) {
            // The argument goes through AppUtils.getColor before it is stored, as it does in the
            // other colour setters.
            params.setFillColor(AppUtils.getColor(color));
            return this;
        }

        public Builder setFillWithAlpha(int color, int alpha) {
            params.setFillColor(AppUtils.getColor(color));
            // Alpha is on ShapeParams' 0..100 scale and also applies to the stroke colour; 50
            // halves each colour's own alpha.
            params.setAlpha(alpha);
            return this;
        }

        public Builder setStroke(int strokeWidth, int color) {
            params.setStrokeWidth(strokeWidth);
            params.setStrokeColor(AppUtils.getColor(color));
            return this;
        }
    }
}
