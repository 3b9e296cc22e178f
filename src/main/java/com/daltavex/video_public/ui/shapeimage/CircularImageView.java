/*
 * Circular image view that supplies a CircleShape and exposes its border radius, redrawing after
 * each change.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.util.AttributeSet;

public class CircularImageView extends BaseShapeImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ShapeBase createShape() {
        shape = new CircleShape();
        return shape;
    }

    /**
     * This field has no initializer, so a value stored by createShape during the superclass
     * constructor is not cleared afterwards. Until createShape runs, getBorderRadius returns 0 and
     * setBorderRadius does nothing.
     */
    private CircleShape shape;

    /**
     * @return border radius.
     */
    public float getBorderRadius() {
        if (shape != null) {
            return shape.getBorderRadius();
        }
        return 0;
    }

    /**
     * Set border radius
     *
     * @param radius pixel
     */
    public void setBorderRadius(float radius) {
        if (shape != null) {
            shape.setBorderRadius(radius);
            invalidate();
        }
    }
}
