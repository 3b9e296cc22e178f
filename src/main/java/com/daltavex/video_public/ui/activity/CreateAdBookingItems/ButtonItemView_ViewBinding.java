/*
 * Finds ButtonItemView's button from its layout, and clears it in unbind.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ButtonItemView_ViewBinding implements Unbinder {
  private ButtonItemView target;

  public ButtonItemView_ViewBinding(ButtonItemView target, View source) {
    this.target = target;

    // Throws if button_view is missing or is not a Button.
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.button_view, "field 'buttonView'", Button.class);
  }

  @Override
  public void unbind() {
    ButtonItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is already null.
    this.target = null;

    target.buttonView = null;
  }
}
