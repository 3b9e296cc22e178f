package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds GroupPageActivity's views and click handlers from a source view. unbind() reverses this
 * and may run only once.
 */
public class GroupPageActivity_ViewBinding implements Unbinder {
  private GroupPageActivity target;

  /**
   * Each click-bound view is kept in its own field so unbind() can detach its listener. back_bt
   * has no field on the activity, so this is the only reference to it.
   */
  private View reportView;

  private View postIconView;

  private View shadowView;

  private View deleteView;

  private View editView;

  private View bottomView;

  private View saveView;

  private View cancelView;

  private View backView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws at bind time rather
   * than at first use. The string argument names the field or method in that error.
   */
  public GroupPageActivity_ViewBinding(GroupPageActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FeedRecyclerview.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    // Reused for each click-bound view, and saved to its own field before being reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
    reportView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_icon, "field 'postIcon' and method 'onCreatePostClicked'");
    target.postIcon = Utils.castView(view, R.id.post_icon, "field 'postIcon'", ImageView.class);
    postIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCreatePostClicked();
      }
    });
    // shadow is bound as a plain View, so it needs no cast.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onShadowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onBottomViewClicked();
      }
    });
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onSaveBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCancelButtonClicked();
      }
    });
    // back_bt binds only a click handler and sets no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_bt, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is cleared before any field is touched, so a second call fails with
    // IllegalStateException instead of running twice.
    GroupPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its layout views.
    target.recyclerView = null;
    target.viewPager = null;
    target.emptyNote = null;
    target.loadingContainer = null;
    target.headerTv = null;
    target.reportBt = null;
    target.postIcon = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.bottomView = null;
    target.stateInfoView = null;
    target.saveBt = null;
    target.cancelBt = null;

    // Each anonymous listener holds target. Clearing the listeners removes that view-to-activity
    // link.
    reportView.setOnClickListener(null);
    reportView = null;
    postIconView.setOnClickListener(null);
    postIconView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
