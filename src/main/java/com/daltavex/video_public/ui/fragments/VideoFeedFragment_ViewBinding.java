/*
 * Assigns nineteen view fields of VideoFeedFragment from the inflated layout and clears all of
 * them again in unbind; it attaches no listeners. Every lookup is a required one. A layout that
 * lacks any of these ids, or has a view of another type at one of them, makes construction throw
 * instead of leaving a field null.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.Utils;

public class VideoFeedFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; setting it to null marks the binding as cleared.
     */
    private VideoFeedFragment target;

    /**
     * Fields are written directly on the target, so none of them can be private in
     * VideoFeedFragment.
     */
    public VideoFeedFragment_ViewBinding(VideoFeedFragment target, View source) {
        this.target = target;

        target.shareTitle = Utils.findRequiredViewAsType(source, R.id.select_promotional_client_heading, "field 'shareTitle'", TextView.class);
        target.uploadReviewMessage = Utils.findRequiredViewAsType(source, R.id.toast_layout_root, "field 'uploadReviewMessage'", TextView.class);
        target.errorGroup = Utils.findRequiredViewAsType(source, R.id.easeInOut, "field 'errorGroup'", Group.class);
        // Lookups run in field order, so the first missing id aborts the rest and leaves the
        // earlier fields already assigned.
        target.swipeToRefreshView = Utils.findRequiredViewAsType(source, R.id.post_type_group, "field 'swipeToRefreshView'", SwipeRefreshLayout.class);
        target.logoLoadingGroup = Utils.findRequiredViewAsType(source, R.id.liked_by_text, "field 'logoLoadingGroup'", Group.class);
        target.logoIcon = Utils.findRequiredViewAsType(source, R.id.liked_by_container, "field 'logoIcon'", ImageView.class);
        target.uploadView = Utils.findRequiredViewAsType(source, R.id.toolbar_arrow_left, "field 'uploadView'", Group.class);
        target.uploadPercentage = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'uploadPercentage'", TextView.class);
        target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.toast_layout_background, "field 'uploadProgressBar'", ProgressBar.class);
        target.preparingProgress = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_prediction_secondary_text, "field 'preparingProgress'", ProgressBar.class);
        target.uploadThumb = Utils.findRequiredViewAsType(source, R.id.toast_text, "field 'uploadThumb'", ImageView.class);
        // uploadViewRoot and uploadThumbShadow use the untyped lookup, so they are plain View
        // fields and accept any view class at their ids.
        target.uploadViewRoot = Utils.findRequiredView(source, R.id.toolbar_back, "field 'uploadViewRoot'");
        target.shareOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_advertisement_view, "field 'shareOptionsRecyclerView'", RecyclerView.class);
        target.uploadThumbShadow = Utils.findRequiredView(source, R.id.select_ad_text, "field 'uploadThumbShadow'");
        target.loadingText = Utils.findRequiredViewAsType(source, R.id.leftToRight, "field 'loadingText'", TextView.class);
        target.errorImage = Utils.findRequiredViewAsType(source, R.id.east, "field 'errorImage'", ImageView.class);
        target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.share_bt, "field 'stateInfoView'", StateInfoView.class);
        // The view at this id must be the shimmer library's ShimmerFrameLayout, or the typed
        // lookup throws.
        target.parentShimmerLoader = Utils.findRequiredViewAsType(source, R.id.option_low_resolution, "field 'parentShimmerLoader'", ShimmerFrameLayout.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'headerContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoFeedFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment keeps no references into
        // the destroyed view hierarchy. A field added to the constructor needs a matching line
        // here.
        target.shareTitle = null;
        target.uploadReviewMessage = null;
        target.errorGroup = null;
        target.swipeToRefreshView = null;
        target.logoLoadingGroup = null;
        target.logoIcon = null;
        target.uploadView = null;
        target.uploadPercentage = null;
        target.uploadProgressBar = null;
        target.preparingProgress = null;
        target.uploadThumb = null;
        target.uploadViewRoot = null;
        target.shareOptionsRecyclerView = null;
        target.uploadThumbShadow = null;
        target.loadingText = null;
        target.errorImage = null;
        target.stateInfoView = null;
        target.parentShimmerLoader = null;
        target.headerContainer = null;
    }
}
