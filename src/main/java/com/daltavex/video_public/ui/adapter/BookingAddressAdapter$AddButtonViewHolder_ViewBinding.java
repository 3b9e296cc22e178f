/*
 * Wires the add-button view of an AddButtonViewHolder to the holder's onAddButtonClick handler,
 * and undoes that wiring on unbind. The constructor finds the view by id inside the holder's item
 * view and gives it a debouncing click listener that forwards each tap to the holder. unbind
 * clears the target, detaches the listener and drops the view reference, and may run only once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BookingAddressAdapter$AddButtonViewHolder_ViewBinding implements Unbinder {
  private BookingAddressAdapter.AddButtonViewHolder target;

  private View addButtonView;

  public BookingAddressAdapter$AddButtonViewHolder_ViewBinding(
      final BookingAddressAdapter.AddButtonViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the layout has no add_button; the quoted text names the bound
    // method for that error message.
    addButtonView = Utils.findRequiredView(source,  R.id.add_button, "method 'onAddButtonClick'");
    addButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BookingAddressAdapter.AddButtonViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
