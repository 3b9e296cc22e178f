/*
 * Binds a GlobalSearchVideoViewHolder's image, title and delete views from its row. Delete clicks
 * go through a debouncing listener to onDeleteButtonClicked. unbind clears those holder fields and
 * the one listener, and throws if called again.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GlobalSearchAdapter$GlobalSearchVideoViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.GlobalSearchVideoViewHolder target;

  /**
   * Kept so unbind can remove the delete listener after the holder's deleteBt field is nulled.
   */
  private View deleteButtonView;

  public GlobalSearchAdapter$GlobalSearchVideoViewHolder_ViewBinding(
      GlobalSearchAdapter.GlobalSearchVideoViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if R.id.image is missing or is not an ImageView; the same
    // holds for the title lookup.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.deleteBt = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
