/*
 * Binds CheckBoxItemView's title, icon and tick views, and sends taps on the row container to
 * onCheckboxViewClicked. unbind clears the fields and the listener.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CheckBoxItemView_ViewBinding implements Unbinder {
  private CheckBoxItemView target;

  private View checkBoxView;

  public CheckBoxItemView_ViewBinding(final CheckBoxItemView target, View source) {
    this.target = target;

    View view;
    target.checkboxTitle = Utils.findRequiredViewAsType(source, R.id.check_box_title, "field 'checkboxTitle'", TextView.class);
    target.checkboxImage = Utils.findRequiredViewAsType(source, R.id.check_box_image, "field 'checkboxImage'", ImageView.class);
    target.checkboxCheck = Utils.findRequiredViewAsType(source, R.id.check_box_checkbox, "field 'checkboxCheck'", ImageView.class);
    // The click is bound to the whole check_box_view container, not only the tick image, so a tap
    // anywhere on it toggles.
    view = Utils.findRequiredView(source, R.id.check_box_view, "method 'onCheckboxViewClicked'");
    checkBoxView = view;
    // The debouncing listener drops rapid repeat taps, so a fast double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CheckBoxItemView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkboxTitle = null;
    target.checkboxImage = null;
    target.checkboxCheck = null;

    // Removing the listener drops the inner class's reference to the view.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}
