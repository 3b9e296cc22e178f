/*
 * Draws an image clipped to a rounded rectangle inside a rounded border. The border rectangle
 * follows the view size. onShapeChanged builds the image rectangle and corner radius in bitmap
 * pixels, and drawShape maps them through the shared matrix.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.daltavex.video_public.R;

public class RoundedRectShape extends ShapeBase {

    private final RectF borderRect = new RectF();
    private final RectF imageRect = new RectF();
    private int cornerRadius = 0;
    private int scaledRadius;

    @Override
    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.loadAttributes(context, attrs, defStyleAttr);

        // Doubled because the stroke is centered on borderRect, which sits borderWidth inside the
        // view: the outer half reaches the view edge, and the image drawn afterwards covers the
        // inner half.
        borderPaint.setStrokeWidth(borderWidth * 2);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyleAttr, 0);
            // Read from index 4 of the ShaderImageView styleable, keeping 0 when it is unset.
            cornerRadius = typedArray.getDimensionPixelSize(4, cornerRadius);
            typedArray.recycle();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        borderRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void reset() {
        imageRect.set(0, 0, 0, 0);
        scaledRadius = 0;
    }

    @Override
    public void onShapeChanged(int bitmapWidth, int bitmapHeight, float contentWidth, float contentHeight, float scale, float dx, float dy) {
        // Negative center-crop offsets turn into the visible bitmap area: dx -44 on a 400x200
        // bitmap gives 44,0 to 356,200.
        imageRect.set(-dx, -dy, bitmapWidth + dx, bitmapHeight + dy);
        // Divided by scale so the corner measures cornerRadius on screen: 18 at scale 0.9 gives
        // 20.
        scaledRadius = Math.round(cornerRadius / scale);
    }

    @Override
    public void drawShape(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRoundRect(imageRect, scaledRadius, scaledRadius, imagePaint);
        canvas.restore();
    }

    public final int getRadius() {
        return cornerRadius;
    }

    public final void setRadius(int radius) {
        this.cornerRadius = radius;
    }
}
