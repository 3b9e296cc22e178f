/*
 * Copies twenty-one views from the inflated video feed layout into the fragment's fields, and sets
 * each of them back to null in unbind. The fields are grouped as share texts, error and loading
 * indicators, upload progress, share options, shimmer placeholders, the tags header and a control
 * container. No click listeners are set, so unbind has nothing to detach and only clears fields.
 */
package com.daltavex.video_public.ui.fragments.VideoFeed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.PopularFeedTagsView;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.Utils;

public class VideoFeedFragment_ViewBinding implements Unbinder {
  private VideoFeedFragment target;

  public VideoFeedFragment_ViewBinding(VideoFeedFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. Lookups run in order,
    // so a failure leaves the fields before it set and those after it unset.
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
    target.uploadReviewMessage = Utils.findRequiredViewAsType(source, R.id.upload_review_message, "field 'uploadReviewMessage'", TextView.class);
    target.errorGroup = Utils.findRequiredViewAsType(source, R.id.error_group, "field 'errorGroup'", Group.class);
    // The SwipeRefreshLayout is stored as a field here; no refresh listener is attached in this
    // constructor.
    target.swipeToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'swipeToRefreshView'", SwipeRefreshLayout.class);
    target.logoLoadingGroup = Utils.findRequiredViewAsType(source, R.id.logo_group, "field 'logoLoadingGroup'", Group.class);
    target.logoIcon = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoIcon'", ImageView.class);
    // uploadView is bound as a Group, so it toggles visibility for several views at once.
    // uploadPercentage, uploadProgressBar, preparingProgress and uploadThumb are its parts.
    target.uploadView = Utils.findRequiredViewAsType(source, R.id.upload_view, "field 'uploadView'", Group.class);
    target.uploadPercentage = Utils.findRequiredViewAsType(source, R.id.upload_percentage, "field 'uploadPercentage'", TextView.class);
    target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'uploadProgressBar'", ProgressBar.class);
    target.preparingProgress = Utils.findRequiredViewAsType(source, R.id.preparing_progress, "field 'preparingProgress'", ProgressBar.class);
    target.uploadThumb = Utils.findRequiredViewAsType(source, R.id.upload_thumb, "field 'uploadThumb'", ImageView.class);
    // Bound with findRequiredView and no type check, so the field gets a plain View.
    target.uploadViewRoot = Utils.findRequiredView(source, R.id.upload_view_root, "field 'uploadViewRoot'");
    target.shareOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_options_recyclerview, "field 'shareOptionsRecyclerView'", RecyclerView.class);
    // Like uploadViewRoot, the shadow is bound as a plain View, not cast to a subtype.
    target.uploadThumbShadow = Utils.findRequiredView(source, R.id.shadow, "field 'uploadThumbShadow'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", TextView.class);
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'errorImage'", ImageView.class);
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    // The shimmer frame and the pager shimmer LinearLayout below it hold placeholder content.
    target.parentShimmerLoader = Utils.findRequiredViewAsType(source, R.id.parent_shimmer_loader, "field 'parentShimmerLoader'", ShimmerFrameLayout.class);
    target.viewPagerShimmer = Utils.findRequiredViewAsType(source, R.id.pager_shimmer, "field 'viewPagerShimmer'", LinearLayout.class);
    // PopularFeedTagsView and StateInfoView are app custom views; the cast checks that the
    // inflated view really has that class.
    target.dynamicHeaderContainer = Utils.findRequiredViewAsType(source, R.id.dynamic_header_container, "field 'dynamicHeaderContainer'", PopularFeedTagsView.class);
    target.parentControlContainer = Utils.findRequiredViewAsType(source, R.id.parent_control_container, "field 'parentControlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoFeedFragment target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, one for each field set in the
    // constructor.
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
    target.viewPagerShimmer = null;
    target.dynamicHeaderContainer = null;
    target.parentControlContainer = null;
  }
}
