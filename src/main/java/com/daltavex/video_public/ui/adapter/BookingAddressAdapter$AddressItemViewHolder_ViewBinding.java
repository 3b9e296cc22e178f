/*
 * Fills the holder's locationNameTv and routes taps on the cross icon to the holder's
 * onCrossClick, reversing both on unbind. The text view is looked up and cast to TextView, while
 * the cross icon is kept only in this object so its debouncing listener can be removed later.
 * unbind may run once; after that, the target reference is null and a further call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BookingAddressAdapter$AddressItemViewHolder_ViewBinding implements Unbinder {
  private BookingAddressAdapter.AddressItemViewHolder target;

  private View crossIconView;

  public BookingAddressAdapter$AddressItemViewHolder_ViewBinding(
      final BookingAddressAdapter.AddressItemViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the row layout, so a renamed id fails when the
    // holder is created rather than on the first bind.
    target.locationNameTv = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationNameTv'", TextView.class);
    crossIconView = Utils.findRequiredView(source,  R.id.cross_icon, "method 'onCrossClick'");
    crossIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossClick();
      }
    });
  }

  @Override
  public void unbind() {
    BookingAddressAdapter.AddressItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field on the holder is cleared as well, so the holder keeps no reference to the old view
    // after unbinding.
    target.locationNameTv = null;

    crossIconView.setOnClickListener(null);
    crossIconView = null;
  }
}
