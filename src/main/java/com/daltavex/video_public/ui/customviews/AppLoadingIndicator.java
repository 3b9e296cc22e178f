/*
 * Shows an indeterminate spinner tinted with the app's accent color, set up once from the
 * XML-inflation constructor.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;

public class AppLoadingIndicator extends ProgressBar {

    public AppLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupProgressBar(context);
    }

    private void setupProgressBar(Context context) {
        setIndeterminate(true);
        // SRC_ATOP draws the color only over the drawable's existing pixels, so the spinner keeps
        // its shape and takes on the accent hue.
        getIndeterminateDrawable().setColorFilter(ActivityUtils.getColorSafe(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
    }
}
