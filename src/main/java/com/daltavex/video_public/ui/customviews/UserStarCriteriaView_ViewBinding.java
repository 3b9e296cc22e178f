/*
 * Binds UserStarCriteriaView's six views from its layout and attaches debounced click listeners
 * that call onVideoBtClicked and onShareViewClicked. unbind nulls the fields and removes both
 * listeners, and it throws if the bindings were already cleared.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class UserStarCriteriaView_ViewBinding implements Unbinder {
  private UserStarCriteriaView target;

  /**
   * These hold the two clicked views separately from the target, so their listeners can still be
   * removed after unbind nulls the target's fields.
   */
  private View viewVideoBt;

  private View viewShareView;

  public UserStarCriteriaView_ViewBinding(UserStarCriteriaView target, View source) {
    this.target = target;

    View view;
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityNameTv'", TextView.class);
    target.criteriaTextTv = Utils.findRequiredViewAsType(source, R.id.criteria_text, "field 'criteriaTextTv'", TextView.class);
    target.subText1Tv = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'subText1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_bt, "field 'videoBt' and method 'onVideoBtClicked'");
    target.videoBt = Utils.castView(view, R.id.video_bt, "field 'videoBt'", TextView.class);
    viewVideoBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideoBtClicked();
      }


    });
    // shareView is a plain View, so no cast is needed; the same reference is also kept in
    // viewShareView for unbind.
    view = Utils.findRequiredView(source, R.id.share_view, "field 'shareView' and method 'onShareViewClicked'");
    target.shareView = view;
    viewShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareViewClicked();
      }


    });
    // Bound last; a missing id throws here after both click listeners have already been attached.
    target.shareTitleTv = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserStarCriteriaView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cityNameTv = null;
    target.criteriaTextTv = null;
    target.subText1Tv = null;
    target.videoBt = null;
    target.shareView = null;
    target.shareTitleTv = null;

    // Listeners are cleared after the fields, which only works because the private copies are
    // still set.
    viewVideoBt.setOnClickListener(null);
    viewVideoBt = null;
    viewShareView.setOnClickListener(null);
    viewShareView = null;
  }
}
