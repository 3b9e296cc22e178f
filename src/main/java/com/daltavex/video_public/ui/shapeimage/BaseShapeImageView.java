/*
 * Every image setter passes the new drawable on to the shape, and onSizeChanged passes the new
 * size, so the shape has what it needs to draw. The result of the shape's draw decides whether the
 * plain ImageView draw runs. The shape is made on first use through getShape. ImageView's own
 * constructor sets a source image given in the layout, so this can happen before this class's
 * constructor body runs.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws its drawable through the ShapeBase its subclass creates (clipped shape and
 * border); falls back to a plain image view draw while the shape has nothing to draw.
 */
public abstract class BaseShapeImageView extends AppCompatImageView {
    private ShapeBase shapeBase;

    public BaseShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getShape().loadAttributes(context, attrs, defStyleAttr);
        getShape().setDrawable(getDrawable());
    }

    /**
     * Called once, from the first getShape. That call can come during superclass construction, so
     * an implementation cannot count on its own subclass's fields being set yet.
     */
    public abstract ShapeBase createShape();

    private ShapeBase getShape() {
        if (shapeBase == null) {
            shapeBase = createShape();
        }
        return shapeBase;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getShape().isSquare()) {
            // A square shape makes the view square on the smaller side; a measured 300×200 becomes
            // 200×200.
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getShape().onSizeChanged(w, h);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The shape gets its own BitmapDrawable around bm, built with this view's resources.
        getShape().setDrawable(new BitmapDrawable(getResources(), bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getShape().setDrawable(getDrawable());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getShape().setDrawable(getDrawable());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!getShape().draw(canvas)) {
            super.onDraw(canvas);
        }
    }
}
