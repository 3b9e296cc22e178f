/*
 * Wires a SupportIncidentActivity to its layout. The constructor looks up each required view in
 * the source hierarchy, stores it in the activity's fields and attaches click listeners that
 * forward to the activity's handler methods. unbind reverses all of it. The six View fields keep
 * their own references to the clicked views, so unbind can still detach the listeners after the
 * activity's fields are nulled. The constructor runs once after the layout is inflated, and unbind
 * may run only once after that.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.SupportInboxListItem;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupportIncidentActivity_ViewBinding implements Unbinder {
  private SupportIncidentActivity target;

  /**
   * Each of these click-target fields holds a view whose listener unbind must clear. The delete
   * and back views have no activity field, so these are the only references kept to them.
   */
  private View shadowClickTarget;

  private View bottomViewTarget;

  private View discardButtonTarget;

  private View cancelButtonTarget;

  private View deleteButtonTarget;

  private View backButtonTarget;

  public SupportIncidentActivity_ViewBinding(final SupportIncidentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted string only names the field in that error message.
    target.incidentItemView = Utils.findRequiredViewAsType(source, R.id.ticket_item, "field 'incidentItemView'", SupportInboxListItem.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    shadowClickTarget = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls shadowOnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shadowOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    // The view is found once as a plain View for the listener and cast separately for the typed
    // field, so the field and the click handler share the same instance.
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    bottomViewTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscard'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    discardButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscard();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    cancelButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDelete'");
    deleteButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_bt, "method 'onBackArrowClicked'");
    backButtonTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SupportIncidentActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incidentItemView = null;
    target.recyclerView = null;
    target.shadowView = null;
    target.bottomView = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.headerTv = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture the activity, no longer keep it reachable from the views.
    shadowClickTarget.setOnClickListener(null);
    shadowClickTarget = null;
    bottomViewTarget.setOnClickListener(null);
    bottomViewTarget = null;
    discardButtonTarget.setOnClickListener(null);
    discardButtonTarget = null;
    cancelButtonTarget.setOnClickListener(null);
    cancelButtonTarget = null;
    deleteButtonTarget.setOnClickListener(null);
    deleteButtonTarget = null;
    backButtonTarget.setOnClickListener(null);
    backButtonTarget = null;
  }
}
