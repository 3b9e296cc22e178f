/*
 * Connects a BookingViewHolder to its row views. The constructor looks up the container, spacer,
 * name, detail, image and image-detail views by id into the holder's fields and sends debounced
 * clicks on the container to onItemClicked. unbind clears those fields and removes the container's
 * listener; it throws IllegalStateException if it runs a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class AdTypesListAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  private AdTypesListAdapter.BookingViewHolder target;

  /**
   * Held so that unbind can detach the click listener after target.container has already been set
   * to null.
   */
  private View containerClickView;

  public AdTypesListAdapter$BookingViewHolder_ViewBinding(
      final AdTypesListAdapter.BookingViewHolder target, View source) {
    this.target = target;

    View view;
    // The container is looked up once and serves both as the bound field and as the click target.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onItemClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.spacer = Utils.findRequiredView(source, R.id.spacer, "field 'spacer'");
    target.adNameTv = Utils.findRequiredViewAsType(source, R.id.ad_name, "field 'adNameTv'", TextView.class);
    target.adDetailTv = Utils.findRequiredViewAsType(source, R.id.ad_detail, "field 'adDetailTv'", TextView.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
    target.adImageDetailTv = Utils.findRequiredViewAsType(source, R.id.ad_image_detail, "field 'adImageDetailTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AdTypesListAdapter.BookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.spacer = null;
    target.adNameTv = null;
    target.adDetailTv = null;
    target.adImage = null;
    target.adImageDetailTv = null;

    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
