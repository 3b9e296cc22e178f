/*
 * Draws a translucent black disc with a white X over it and forwards taps to an
 * OnCloseBtnClickListener.
 */
package ai.pelvovik.web.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The round close button drawn over a full-screen placement. */
public class CloseButton extends View {
    public interface OnCloseBtnClickListener {
        void onCloseClicked();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseButton(Context context) {
        super(context);
        // The stroke width is 4dp in pixels; for example, density 2.5 gives 10px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCloseBtnClickListener(OnCloseBtnClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onCloseClicked());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The radius uses the shorter side, so a non-square view still shows a whole circle
        // centred in it.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // Each arm of the X starts 30% of the shorter side in from a corner. A 40x40 view gives an
        // inset of 12, so the lines run between 12 and 28.
        float inset = Math.min(w, h) * 0.3f;
        canvas.drawLine(inset, inset, w - inset, h - inset, paint);
        canvas.drawLine(w - inset, inset, inset, h - inset, paint);
    }
}
