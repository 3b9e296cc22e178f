/*
 * Assigns the icon and text views found in the source tree to a PaymentFeatureItemView's fields,
 * throwing if either id is missing or of the wrong class, and clears both fields on unbind.
 */
package com.daltavex.video_public.ui.activity.Payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PaymentFeatureItemView_ViewBinding implements Unbinder {
  private PaymentFeatureItemView target;

  public PaymentFeatureItemView_ViewBinding(PaymentFeatureItemView target, View source) {
    this.target = target;

    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.itemIcon, "field 'itemIcon'", ImageView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentFeatureItemView target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemText = null;
  }
}
