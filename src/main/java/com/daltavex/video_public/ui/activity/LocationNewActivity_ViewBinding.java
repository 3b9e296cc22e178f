/*
 * ButterKnife view binding for LocationNewActivity. The constructor looks up each required view by
 * id in the given root and assigns it to the activity's package-private fields. It also attaches
 * debounced click listeners that call the four @OnClick handlers. The four clickable views are
 * also kept in this object so that unbind can detach their listeners. unbind clears every field
 * the constructor set and may run only once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LocationNewActivity target;

  /**
   * Each of these four views is kept only so that unbind can remove the listener the constructor
   * attached to it.
   */
  private View skipButtonView;

  private View skipConfirmationView;

  private View submitOkView;

  private View yesView;

  /**
   * A missing id makes findRequiredView throw, and a view of the wrong class makes castView or
   * findRequiredViewAsType fail. The quoted strings only name the field and method in that error
   * message.
   */
  public LocationNewActivity_ViewBinding(LocationNewActivity target, View source) {
    this.target = target;

    target.permissionView = Utils.findRequiredViewAsType(source, R.id.permission_screen_group,
        "field 'permissionView'", Group.class);
    target.confirmationView = Utils.findRequiredViewAsType(source, R.id.confirmation_screen_group,
        "field 'confirmationView'", Group.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.area_name, "field 'areaName'",
        TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'",
        TextView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'",
        TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.skip_bt, "field 'skipButton' and method 'onSkipBtClicked'");
    target.skipButton = Utils.castView(view, R.id.skip_bt, "field 'skipButton'", Button.class);
    skipButtonView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_selection_bt, "field 'skipButtonInConfirmation' and method 'onSkipClicked'");
    target.skipButtonInConfirmation = Utils.castView(view, R.id.manual_selection_bt, "field 'skipButtonInConfirmation'", TextView.class);
    skipConfirmationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_ok, "field 'submitOkBt' and method 'onSubmitOkClicked'");
    target.submitOkBt = Utils.castView(view, R.id.submit_ok, "field 'submitOkBt'", Button.class);
    submitOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt, "field 'yesBt' and method 'onYesClicked'");
    target.yesBt = Utils.castView(view, R.id.yes_bt, "field 'yesBt'", TextView.class);
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClicked();
      }
    });
    target.parentShimmerLoader = Utils.findRequiredViewAsType(source, R.id.parent_shimmer_loader, "field 'parentShimmerLoader'", ShimmerFrameLayout.class);
    target.viewPagerShimmer = Utils.findRequiredViewAsType(source, R.id.pager_shimmer, "field 'viewPagerShimmer'", LinearLayout.class);
  }

  /**
   * A second call throws because target is already null. Otherwise it nulls the activity's view
   * fields and removes the listeners so that the views no longer call into the activity.
   */
  @Override
  public void unbind() {
    LocationNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionView = null;
    target.confirmationView = null;
    target.areaName = null;
    target.cityName = null;
    target.centerText = null;
    target.skipButton = null;
    target.skipButtonInConfirmation = null;
    target.title = null;
    target.subTitle = null;
    target.submitOkBt = null;
    target.yesBt = null;
    target.parentShimmerLoader = null;
    target.viewPagerShimmer = null;

    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    skipConfirmationView.setOnClickListener(null);
    skipConfirmationView = null;
    submitOkView.setOnClickListener(null);
    submitOkView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
