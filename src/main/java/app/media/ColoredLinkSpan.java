package app.media;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.daltavex.video_public.application.MainApplication;

import app.cards.callbacks.MessageCallback;

/**
 * A tappable #tag, @mention or link inside a text. It is drawn without an underline, in the
 * given colour resource (or the text view's link colour when none is given) and, when one is
 * given, in its own typeface. A tap hands the span's text to the callback.
 */
public class ColoredLinkSpan extends ClickableSpan {

    private final String text;
    private final MessageCallback callback;
    private final int colorRes;
    private final Typeface typeface;

    public ColoredLinkSpan(String text, MessageCallback callback) {
        this(text, callback, 0, null);
    }

    public ColoredLinkSpan(String text, MessageCallback callback, int colorRes) {
        this(text, callback, colorRes, null);
    }

    public ColoredLinkSpan(String text, MessageCallback callback, int colorRes, Typeface typeface) {
        this.text = text;
        this.callback = callback;
        this.colorRes = colorRes;
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onMessage(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (colorRes != 0) {
            ds.setColor(ContextCompat.getColor(MainApplication.getInstance(), colorRes));
        } else {
            ds.setColor(ds.linkColor);
        }
        ds.setUnderlineText(false);
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }
}
