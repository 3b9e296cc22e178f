/*
 * EditText that never passes touches to its normal handling: onTouchEvent skips the superclass and
 * only returns shouldRespond, which is false until setShouldRespond changes it.
 */
package com.daltavex.video_public.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {

    private boolean shouldRespond;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return shouldRespond;
    }

    public void setShouldRespond(boolean shouldRespond) {
        this.shouldRespond = shouldRespond;
    }
}
