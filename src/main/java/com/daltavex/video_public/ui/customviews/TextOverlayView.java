/*
 * Custom view that draws one line of text centered on a given point. configure stores the text,
 * position, size, color and style flags and requests a redraw. onDraw then picks a typeface,
 * measures the text and draws it so its horizontal and vertical middle lands on (centerX,
 * centerY). The measured width is cached for getTextWidth.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class TextOverlayView extends View {

    private Paint paint;
    private String text = "";
    private int centerX = 0;
    private int centerY = 0;
    private float textSize;
    private String colorHex;
    private boolean bold = false;
    private boolean italic = false;
    private String fontAssetPath;

    /**
     * Updated on every onDraw, so both stay 0 until the view has been drawn once.
     */
    float textWidth;
    float baseline;

    public TextOverlayView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
    }

    /**
     * colorHex goes through Color.parseColor, which throws IllegalArgumentException for an
     * unparseable string; the other fields are already assigned by then.
     */
    public void configure(String text, int xPos, int yPos, float textSize, String colorHex, boolean bold, boolean italic, String fontAssetPath) {
        this.text = text;
        this.centerX   = xPos;
        this.centerY    = yPos;
        this.textSize = textSize;
        this.colorHex = colorHex;
        this.bold = bold;
        this.italic = italic;
        this.fontAssetPath =  fontAssetPath;
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.parseColor(colorHex));
        invalidate();
    }

    public float getTextWidth() {
        return textWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        Typeface typeface, base = Typeface.DEFAULT;
        base = Typeface.create(base, Typeface.NORMAL);
        int style = Typeface.NORMAL;
        if(bold && italic)
            style = Typeface.BOLD_ITALIC;
        else if(bold)
            style = Typeface.BOLD;
        else if(italic)
            style = Typeface.ITALIC;
        // A non-empty asset path takes priority: the font file is used as loaded and the
        // bold/italic style is not applied; if loading throws, the plain default typeface is used.
        if(fontAssetPath != null && !fontAssetPath.isEmpty()) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetPath);
            } catch (Exception e) {
                typeface = base;
                e.printStackTrace();
            }
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, style);
        }

        paint.setTypeface(typeface);

        // ascent is negative and descent positive, so subtracting their average puts the glyph
        // box's middle on centerY; e.g. ascent -30 and descent 8 give baseline centerY + 11.
        baseline = centerY-((paint.descent() + paint.ascent()) / 2);
        textWidth = paint.measureText(text);
        // Shifting left by half the width centers the text horizontally: a width of 100 at centerX
        // 200 starts at x 150.
        float textX = centerX-textWidth/2;
        canvas.drawText(text, textX, baseline, paint);
    }
}
