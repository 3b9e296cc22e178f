/*
 * Makes ClickableSpans inside a TextView respond to touch by mapping the touch point to a
 * character offset and firing the span found there on finger-up.
 */
package com.daltavex.video_public.ui.customviews;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanClickTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        TextView textView = (TextView) widget;
        int actionType = event.getAction();
        CharSequence text = textView.getText();
        // DOWN and UP are both handled so the DOWN over a span is consumed; MOVE and CANCEL fall
        // through to false.
        if (text instanceof Spanned && (actionType == MotionEvent.ACTION_UP || actionType == MotionEvent.ACTION_DOWN)) {
            Spanned spanText = (Spanned) text;

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: subtract the padding, then add the
            // scroll so scrolled text maps to the right line.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = spanText.getSpans(off, off, ClickableSpan.class);
            // Only the first span at that offset is clicked; returning true on DOWN consumes it so
            // the view keeps getting the gesture's UP.
            if (spans.length != 0) {
                if (actionType == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                }
                return true;
            }

        }
        return false;
    }

}
