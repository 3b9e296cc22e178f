/*
 * Connects a GlobalSearchGroupViewHolder to its inflated row. The constructor looks up the image,
 * name, count and delete views by id and stores them in the holder's fields. It also wires the
 * delete view to the holder's onDeleteButtonClicked. unbind reverses all of this and may run only
 * once per binding.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GlobalSearchAdapter$GlobalSearchGroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind call is detected.
   */
  private GlobalSearchAdapter.GlobalSearchGroupViewHolder target;

  private View deleteButtonView;

  public GlobalSearchAdapter$GlobalSearchGroupViewHolder_ViewBinding(
      GlobalSearchAdapter.GlobalSearchGroupViewHolder target, View source) {
    this.target = target;

    View view;
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'groupImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.name, "field 'displayName'", TextView.class);
    target.membersTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'membersTv'", TextView.class);
    // findRequiredView throws if the layout lacks delete_bt. The view is also kept in
    // deleteButtonView so unbind can remove its listener after the holder's field is cleared.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not report the
    // same delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImage = null;
    target.displayName = null;
    target.membersTv = null;
    target.deleteBt = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
