/*
 * Draws a filled, anti-aliased triangle pointing down across the view's full bounds, in colorCode,
 * which starts as the accent-alpha color.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.daltavex.video_public.R;

public class TriangleShapeView extends View {

    public int getColorCode() {
        return colorCode;
    }

    /**
     * Does not invalidate the view, so the new color shows only on the next draw.
     */
    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int colorCode;

    public TriangleShapeView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        colorCode = ContextCompat.getColor(getContext(), R.color.colorAccent_alpha);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The corners are top-left, bottom-center and top-right: a 100x40 view gives (0,0),
        // (50,40) and (100,0). With an odd width such as 101, cx is 50 and the right corner lands
        // at 100.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        Path path = new Path();
        path.moveTo(0,0);
        path.lineTo(cx,cy * 2);
        path.lineTo(cx * 2,0);
        path.lineTo(0,0);
        path.close();

        Paint pen = new Paint();
        pen.setColor(colorCode);
        pen.setAntiAlias(true);
        canvas.drawPath(path, pen);
    }

}
