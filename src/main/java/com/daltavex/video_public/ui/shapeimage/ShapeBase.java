/*
 * Holds the view size, border settings, drawable, bitmap shader and a matrix that maps bitmap
 * pixels into the area inside the border. setDrawable drops the shader, and the next draw rebuilds
 * it through createShader. createShader calls updateMatrix, which computes a center-crop scale and
 * offset and passes them to the subclass's onShapeChanged. onSizeChanged redoes the matrix when a
 * shader already exists, and reset clears subclass geometry when there is no usable bitmap.
 */
package com.daltavex.video_public.ui.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daltavex.video_public.R;

public abstract class ShapeBase {
    protected int viewWidth;
    protected int viewHeight;

    protected BitmapShader shader;

    protected int borderColor = Color.WHITE;
    protected int borderWidth = 0;

    protected float alpha = 1f;
    /**
     * When true, onSizeChanged shrinks both view sides to the smaller one.
     */
    protected boolean square = false;

    /**
     * Maps bitmap pixels to view pixels: a point p ends up at (p + offset) * scale + borderWidth.
     */
    protected final Matrix matrix = new Matrix();
    protected final Paint borderPaint = new Paint();
    protected final Paint imagePaint;
    protected Drawable drawable;

    public ShapeBase() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    public Bitmap updateMatrix() {
        final Bitmap bitmap = getBitmap2();
        // Without a bitmap of positive size, the subclass geometry is cleared, and null tells
        // createShader to leave the shader unset.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            reset();
            return null;
        }

        final float borderedWidth = viewWidth - borderWidth * 2f;
        final float borderedHeight = viewHeight - borderWidth * 2f;
        final int intrinsicWidth = bitmap.getWidth();
        final int intrinsicHeight = bitmap.getHeight();

        final float contentWidth = Math.round(borderedWidth);
        final float contentHeight = Math.round(borderedHeight);

        float scale;
        float dx = 0;
        float dy = 0;

        // To check if image is squeezed or expanded, compare image aspect ratios
        // i.e. width * contentHeight vs height * contentWidth
        if (intrinsicWidth * contentHeight > intrinsicHeight * contentWidth) {
            // Here the image is relatively wider than the content, so it fills the height and is
            // centered horizontally with a negative dx. A 300x200 view with border 10 and a
            // 400x200 bitmap gives scale 0.9 and dx round(-44.4) = -44.
            scale = contentHeight / (float) intrinsicHeight;
            dx = (contentWidth / scale - intrinsicWidth) / 2f;
            dx = Math.round(dx);
        } else {
            // Otherwise, including equal aspect ratios, the image fills the width and is centered
            // vertically with a dy of zero or less.
            scale = contentWidth / (float) intrinsicWidth;
            dy = (contentHeight / scale - intrinsicHeight) / 2f;
            dy = Math.round(dy);
        }

        matrix.setScale(scale, scale);
        // preTranslate applies the offset in bitmap pixels before scaling, and postTranslate
        // shifts the result past the border in view pixels.
        matrix.preTranslate(dx, dy);
        matrix.postTranslate(borderWidth, borderWidth);

        onShapeChanged(intrinsicWidth, intrinsicHeight, contentWidth, contentHeight, scale, dx, dy);

        return bitmap;
    }

    public abstract void onShapeChanged(int bitmapWidth, int bitmapHeight, float contentWidth, float contentHeight, float scale, float dx, float dy);

    public abstract void drawShape(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public abstract void reset();

    protected void createShader() {
        Bitmap bitmap = updateMatrix();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // CLAMP repeats the edge pixels if anything outside the bitmap is drawn.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        }
    }

    protected Bitmap getBitmap2() {
        Bitmap bitmap = null;
        // Only a BitmapDrawable yields a bitmap, so any other drawable leaves the shape undrawn.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public boolean draw(Canvas canvas) {
        // The shader is built lazily, so the first draw after a new drawable computes the matrix
        // here.
        if (shader == null) {
            createShader();
        }

        // False means nothing was drawn, because there was no usable bitmap or the view has zero
        // size.
        if (shader == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }

        drawShape(canvas, imagePaint, borderPaint);

        return true;
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyleAttr, 0);
            borderColor = attributes.getColor(1, borderColor);
            borderWidth = attributes.getDimensionPixelSize(2, borderWidth);
            alpha = attributes.getFloat(0, alpha);
            square = attributes.getBoolean(6, square);
            attributes.recycle();
        }

        borderPaint.setColor(borderColor);
        // Maps alpha 0..1 to 0..255 with truncation: 0.5 gives 127.
        borderPaint.setAlpha(Float.valueOf(alpha * 0xFF).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public final boolean isSquare() {
        return square;
    }

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        shader = null; // mark for new shader to be created.
        imagePaint.setShader(null);
    }

    public void onSizeChanged(int width, int height) {
        if (this.viewWidth == width && this.viewHeight == height) {
            return;
        }

        this.viewWidth = width;
        this.viewHeight = height;

        if (isSquare()) {
            // For square shapes, a 300x200 view becomes 200x200.
            viewWidth = viewHeight = Math.min(width, height);
        }

        // Without a shader, the matrix is computed later by createShader on the next draw.
        if (shader != null) {
            updateMatrix();
        }
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;

        if (borderPaint != null) {
            borderPaint.setAlpha(Float.valueOf(alpha * 0xFF).intValue());
        }
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;

        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;

        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    public final void setSquare(boolean square) {
        this.square = square;
    }
}
