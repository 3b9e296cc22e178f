/*
 * Looks up the roadblock layout's error, container, ad container and loading views by id and
 * assigns them to the card view's fields. It fails at once if any view is missing or has the wrong
 * type. unbind nulls those fields.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class DFPRoadBlockCardView_ViewBinding implements Unbinder {
    private DFPRoadBlockCardView target;

    public DFPRoadBlockCardView_ViewBinding(DFPRoadBlockCardView target, View source) {
        this.target = target;

        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DFPRoadBlockCardView target = this.target;
        // A second unbind throws, because the target reference is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorView = null;
        target.container = null;
        target.adContainer = null;
        target.loadingView = null;
    }
}
