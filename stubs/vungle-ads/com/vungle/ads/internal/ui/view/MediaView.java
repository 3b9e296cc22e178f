// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** Where a native ad's main image or video is shown. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
