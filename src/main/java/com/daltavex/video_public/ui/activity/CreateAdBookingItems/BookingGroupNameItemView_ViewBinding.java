/*
 * Finds the group name text view for BookingGroupNameItemView, and clears it in unbind.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BookingGroupNameItemView_ViewBinding implements Unbinder {
  private BookingGroupNameItemView target;

  public BookingGroupNameItemView_ViewBinding(BookingGroupNameItemView target, View source) {
    this.target = target;

    // Throws if the layout has no group_name view or that view is not a TextView.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingGroupNameItemView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
  }
}
