/*
 * Draws an image clipped to a circle inside a ring border. loadAttributes forces a square view,
 * and onSizeChanged places the ring in view pixels. onShapeChanged, run from
 * ShapeBase.updateMatrix, sizes the image circle in bitmap pixels, and drawShape maps it through
 * the shared matrix.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleShape extends ShapeBase {

    private float centerX;
    private float centerY;
    private float center;
    private float borderRadius;
    private int imageRadius;

    @Override
    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.loadAttributes(context, attrs, defStyleAttr);
        // For oval & round image, the bitmap should be a square.
        square = true;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        center = Math.round(viewWidth / 2f);
        // The stroke is centered on the path, so a radius of (width - border)/2 puts its outer
        // edge on the view edge: width 100 with border 10 gives radius 45 and a stroke from 40 to
        // 50.
        borderRadius = Math.round((viewWidth - borderWidth) / 2f);
    }

    @Override
    public void reset() {
        imageRadius = 0;
        centerX = centerY = 0;
    }

    @Override
    public void onShapeChanged(int bitmapWidth, int bitmapHeight, float contentWidth, float contentHeight, float scale, float dx, float dy) {
        centerX = Math.round(bitmapWidth / 2f);
        centerY = Math.round(bitmapHeight / 2f);
        // Half the content width in bitmap pixels, plus 0.5 before rounding: content 100 at scale
        // 1 gives round(50.5) = 51.
        imageRadius = Math.round((contentWidth / scale) / 2f + 0.5f);
    }

    @Override
    public void drawShape(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawCircle(center, center, borderRadius, borderPaint);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawCircle(centerX, centerY, imageRadius, imagePaint);
        canvas.restore();
    }

    public final float getBorderRadius() {
        return borderRadius;
    }

    public final void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }
}
