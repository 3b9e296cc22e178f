/*
 * Connects UserPollsActivity to its inflated layout. The constructor looks up each required view
 * in source, assigns it to the activity's fields and attaches click listeners that forward to the
 * activity's handlers. unbind undoes this. The clickable views are also kept in fields of this
 * class, so their listeners can still be removed after the activity's fields are set to null.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserPollsActivity_ViewBinding implements Unbinder {
  private UserPollsActivity target;

  private View viewPollDeleteBt;

  private View viewCancelBt;

  private View viewShadow;

  private View viewBackArrow;

  public UserPollsActivity_ViewBinding(final UserPollsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView fails with an exception when the id is missing from source, and the
    // description string names the field and method in that message. castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.poll_delete_bt, "field 'deletePollBt' and method 'onDeleteClicked'");
    target.deletePollBt = Utils.castView(view, R.id.poll_delete_bt, "field 'deletePollBt'", TextView.class);
    viewPollDeleteBt = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
    // deletes in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    // Bound as a plain View, so no type check is needed.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    target.headerTextTv = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextTv'", TextView.class);
    // The back arrow has a handler but no field in the activity, so only viewBackArrow holds it.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'goBack'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    UserPollsActivity target = this.target;
    // A second unbind call throws instead of failing on the fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.deletePollBt = null;
    target.cancelBt = null;
    target.bottomView = null;
    target.shadowView = null;
    target.headerTextTv = null;

    // Listeners are removed through the stored views, since the activity's references were cleared
    // just above.
    viewPollDeleteBt.setOnClickListener(null);
    viewPollDeleteBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
