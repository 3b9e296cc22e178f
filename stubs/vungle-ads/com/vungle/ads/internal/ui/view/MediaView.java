package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** Where a native ad's main image or video is shown. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
