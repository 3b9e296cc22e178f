/*
 * Binds DFPAdTagCardView's WebView and error view from an inflated layout and clears them again on
 * unbind.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class DFPAdTagCardView_ViewBinding implements Unbinder {
    private DFPAdTagCardView target;

    public DFPAdTagCardView_ViewBinding(DFPAdTagCardView target, View source) {
        this.target = target;

        // ButterKnife throws if either id is missing or the found view has another type.
        target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'customCardWebView'", CustomCardWebView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    }

    @Override
    public void unbind() {
        DFPAdTagCardView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customCardWebView = null;
        target.errorView = null;
    }
}
