/*
 * Rounded-corner image view that supplies a RoundedRectShape and exposes its corner radius,
 * invalidating after each change so the new radius is drawn.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends BaseShapeImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assigned only by createShape. While it is null, getRadius returns 0 and setRadius is
     * ignored.
     */
    private RoundedRectShape shape;

    @Override
    public ShapeBase createShape() {
        shape = new RoundedRectShape();
        return shape;
    }

    /**
     * @return the radius.
     */
    public final int getRadius() {
        if (shape != null) {
            return shape.getRadius();
        }
        return 0;
    }

    /**
     * Set the radius.
     *
     * @param radius pixel.
     */
    public final void setRadius(int radius) {
        if (shape != null) {
            shape.setRadius(radius);
            invalidate();
        }
    }
}
