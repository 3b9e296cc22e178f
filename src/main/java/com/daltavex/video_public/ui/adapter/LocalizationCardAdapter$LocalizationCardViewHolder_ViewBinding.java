/*
 * Wires the localization card holder's imageView, title and parent fields to the row's image_view
 * ImageView, title TextView and parent LinearLayout. It throws if any view is missing or of
 * another type. unbind clears target first, so a second call throws, and then nulls all three
 * fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class LocalizationCardAdapter$LocalizationCardViewHolder_ViewBinding implements Unbinder {
  private LocalizationCardAdapter.LocalizationCardViewHolder target;

  public LocalizationCardAdapter$LocalizationCardViewHolder_ViewBinding(
      LocalizationCardAdapter.LocalizationCardViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocalizationCardAdapter.LocalizationCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.parent = null;
  }
}
