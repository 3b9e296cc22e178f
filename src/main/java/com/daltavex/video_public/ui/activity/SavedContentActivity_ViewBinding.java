package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

/**
 * Binds the views of SavedContentActivity from a source view and wires their click handlers.
 * unbind() clears the fields and removes the listeners.
 */
public class SavedContentActivity_ViewBinding implements Unbinder {
  private SavedContentActivity target;

  /**
   * Each clickable view is also kept here so that unbind() can detach its listener after the
   * target's fields have been nulled.
   */
  private View viewReportBt;

  private View viewSaveBt;

  private View viewDeleteBt;

  private View viewEditBt;

  private View viewShadow;

  private View viewCancelBt;

  private View viewBottomView;

  public SavedContentActivity_ViewBinding(final SavedContentActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a view of the wrong type throws while this
    // constructor runs, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FeedRecyclerview.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
    viewReportBt = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    viewSaveBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    // shadowView is declared as a plain View, so no cast is needed.
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    viewDeleteBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
    viewEditBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked();
      }
    });
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SavedContentActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call trips the guard above.
    this.target = null;

    target.recyclerView = null;
    target.viewPager = null;
    target.emptyNote = null;
    target.loadingContainer = null;
    target.reportBt = null;
    target.saveBt = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.bottomView = null;
    target.stateInfoView = null;
    target.cancelBt = null;

    // Each anonymous listener captures the activity, so removing it stops the view from holding
    // the activity.
    viewReportBt.setOnClickListener(null);
    viewReportBt = null;
    viewSaveBt.setOnClickListener(null);
    viewSaveBt = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewDeleteBt.setOnClickListener(null);
    viewDeleteBt = null;
    viewEditBt.setOnClickListener(null);
    viewEditBt = null;
    viewBottomView.setOnClickListener(null);
    viewBottomView = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
  }
}
