/*
 * Each required view is looked up in the source view and stored in the target's field. The seven
 * views with click handlers are also kept in this object's own fields, and each gets a debouncing
 * listener that calls the target's method. unbind() clears the target's fields and then detaches
 * those listeners through the kept references, so it must follow the constructor. bindBack is a
 * static helper for bindings whose layout has a back button.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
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
 * Binds FeedScreenActivity's fields and the action sheet's click handlers to the part every feed
 * screen's layout has; each screen's own binding extends this one with its views. unbind() undoes
 * it and may run only once per instance.
 */
public class FeedScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private FeedScreenActivity target;

  /**
   * These references are separate from the target's fields because unbind nulls the target's
   * fields before it detaches the listeners.
   */
  private View viewReportBt;

  private View viewShadow;

  private View viewDeleteBt;

  private View viewEditBt;

  private View viewBottomView;

  private View viewSaveBt;

  private View viewCancelBt;

  public FeedScreenActivity_ViewBinding(final FeedScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with this description if the id is absent or the view is not
    // of the given class, so a layout lacking any of these views fails here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FeedRecyclerview.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
    // One lookup serves both the field and the click handler; castView then checks the type for
    // the field alone.
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
    viewReportBt = view;
    // The debouncing listener runs the handler once for a rapid double tap rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    // The shadow is stored as a plain View, so no cast is needed.
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    viewDeleteBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
    viewEditBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    // There is no click handler here, so no extra reference is kept for unbind.
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    viewSaveBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
  }

  /**
   * Binds back_bt to onBackClicked, for the screens whose layout has it; the returned view is
   * the one the caller's unbind detaches.
   */
  static View bindBack(final FeedScreenActivity target, View source, String description) {
    // The caller's description appears in the exception if the layout has no back_bt.
    View view = Utils.findRequiredView(source, R.id.back_bt, description);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // This class keeps no reference to this view, so the caller must hold it and clear its
    // listener in its own unbind.
    return view;
  }

  @Override
  public void unbind() {
    FeedScreenActivity target = this.target;
    // Because the field is nulled right after this check, only the first call passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewPager = null;
    target.emptyNote = null;
    target.loadingContainer = null;
    target.reportBt = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.bottomView = null;
    target.stateInfoView = null;
    target.saveBt = null;
    target.cancelBt = null;

    // Removing each anonymous listener drops its hold on the target, so a view that outlives the
    // screen no longer keeps the activity reachable.
    viewReportBt.setOnClickListener(null);
    viewReportBt = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewDeleteBt.setOnClickListener(null);
    viewDeleteBt = null;
    viewEditBt.setOnClickListener(null);
    viewEditBt = null;
    viewBottomView.setOnClickListener(null);
    viewBottomView = null;
    viewSaveBt.setOnClickListener(null);
    viewSaveBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
  }
}
