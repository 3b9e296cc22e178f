/*
 * Returns three header dimension resources in pixels by calling the inherited getDimensionPx on
 * every getter call. The Context passes straight to ScreenMetrics.
 */
package app.media;

import android.content.Context;

import com.daltavex.video_public.R;

/**
 * Header-specific layout dimensions.
 */
public class HeaderDimensions extends ScreenMetrics {

    public HeaderDimensions(Context context) {
        super(context);
    }

    public int getHeaderBottomMargin() {
        return getDimensionPx(R.dimen.multi_infl_header_bottom_margin);
    }

    public int getHeaderTopMargin() {
        return getDimensionPx(R.dimen.multi_infl_header_top_margin);
    }

    public int getUserSize() {
        return getDimensionPx(R.dimen.multi_infl_user_size);
    }
}
