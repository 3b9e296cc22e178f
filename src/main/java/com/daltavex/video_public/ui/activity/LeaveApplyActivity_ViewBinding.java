/*
 * Binds the leave-apply screen's list, submit button, header text and back icon from the source
 * view into the activity's fields, and attaches debounced click listeners that call submitLeave
 * and backBtnPressed. The binder keeps its own references to the two clickable views so that
 * unbind can detach their listeners, after which the target fields are nulled.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeaveApplyActivity_ViewBinding implements Unbinder {
  private LeaveApplyActivity target;

  private View viewSubmitButton;

  private View viewBackIcon;

  public LeaveApplyActivity_ViewBinding(final LeaveApplyActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.leave_rv, "field 'recyclerView'", RecyclerView.class);
    // The submit view is looked up once and serves as both the submitButton field and the click
    // target, so one missing id fails both bindings together.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submitLeave'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLeave();
      }
    });
    target.leaveApplyHeader = Utils.findRequiredViewAsType(source, R.id.leave_apply_header, "field 'leaveApplyHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'backBtnPressed'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveApplyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.submitButton = null;
    target.leaveApplyHeader = null;

    // The click listeners are removed before the view references are dropped, so the detached
    // views no longer hold callbacks into the activity.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
