/*
 * Wires a PollView to its inflated layout. The constructor looks up five views by id, assigns them
 * to the view's fields and attaches debounced click listeners that call onStatusClicked and
 * moreIconClicked. The two clickable views are also kept here so unbind() can detach their
 * listeners; unbind() clears the fields once and throws if called again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class PollView_ViewBinding implements Unbinder {
  private PollView target;

  private View statusTvView;

  private View moreIconView;

  /**
   * findRequiredView fails when an id is missing from the layout, so the layout must contain every
   * id looked up here.
   */
  public PollView_ViewBinding(PollView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.status_tv, "field 'statusTv' and method 'onStatusClicked'");
    target.statusTv = Utils.castView(view, R.id.status_tv, "field 'statusTv'", TextView.class);
    statusTvView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not trigger two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
    target.placeDetailsTv = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetailsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreIconClicked();
      }
    });
    target.optionsParentView = Utils.findRequiredViewAsType(source, R.id.options_parent, "field 'optionsParentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PollView target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.pollTitleTv = null;
    target.placeDetailsTv = null;
    target.moreIcon = null;
    target.optionsParentView = null;

    // Listeners are removed from the saved views so those views no longer call back into the
    // released PollView.
    statusTvView.setOnClickListener(null);
    statusTvView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
