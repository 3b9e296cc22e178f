package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import u1.b;
import u1.c;

public class LeaveApplyActivity_ViewBinding implements Unbinder {
  private LeaveApplyActivity target;

  private View viewSubmitButton;

  private View viewBackIcon;

  /**
   * Looks up each view under source, stores it on target and wires the click handlers; the
   * clickable views are kept here so unbind can detach their listeners.
   */
  public LeaveApplyActivity_ViewBinding(final LeaveApplyActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = c.c(source, R.id.leave_rv, "field 'recyclerView'", RecyclerView.class);
    // The same submit_button view fills the submitButton field and receives the submitLeave click
    // handler.
    view = c.b(source, R.id.submit_button, "field 'submitButton' and method 'submitLeave'");
    target.submitButton = c.a(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.submitLeave();
      }
    });
    target.leaveApplyHeader = c.c(source, R.id.leave_apply_header, "field 'leaveApplyHeader'", TextView.class);
    view = c.b(source, R.id.back_icon, "method 'backBtnPressed'");
    viewBackIcon = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.backBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveApplyActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.submitButton = null;
    target.leaveApplyHeader = null;

    // Removing the listeners drops the anonymous handlers' references to the activity.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
