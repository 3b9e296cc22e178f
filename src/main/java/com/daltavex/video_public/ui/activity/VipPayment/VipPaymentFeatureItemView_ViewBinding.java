/*
 * Fills the icon and text fields of VipPaymentFeatureItemView from the inflated row and clears
 * them again on unbind.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class VipPaymentFeatureItemView_ViewBinding implements Unbinder {
  private VipPaymentFeatureItemView target;

  public VipPaymentFeatureItemView_ViewBinding(VipPaymentFeatureItemView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row layout lacks either id or holds a different view
    // type there.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.itemIcon, "field 'itemIcon'", ImageView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'itemText'", TextView.class);
  }

  @Override
  public void unbind() {
    VipPaymentFeatureItemView target = this.target;
    // Only one unbind is allowed; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemText = null;
  }
}
