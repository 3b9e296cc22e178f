/*
 * Binds SelectAdvertisementActivity's four @BindView fields from the source view. Clicks on the
 * back icon go to onBackIconClicked through Butter Knife's debouncing listener, which drops rapid
 * repeat clicks. The back icon view is kept only so unbind can detach that listener.
 */
package com.daltavex.video_public.ui.activity.selectAdvertisement;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectAdvertisementActivity_ViewBinding implements Unbinder {
  private SelectAdvertisementActivity target;

  /**
   * Held so unbind can remove the click listener; this view is not a field of the activity.
   */
  private View backIconView;

  public SelectAdvertisementActivity_ViewBinding(final SelectAdvertisementActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
    target.selectAdvertisementHeading = Utils.findRequiredViewAsType(source, R.id.select_advertisement_heading, "field 'selectAdvertisementHeading'", TextView.class);
    target.noInternetMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'noInternetMsg'", TextView.class);

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAdvertisementActivity target = this.target;
    // Rejects a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selectAdvertisementHeading = null;
    target.noInternetMsg = null;
    target.loadingView = null;

    // Detaching the listener stops the cleared activity from getting further back clicks through
    // this view.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
