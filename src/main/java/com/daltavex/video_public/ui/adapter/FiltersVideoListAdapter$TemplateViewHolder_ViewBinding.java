/*
 * Finds the rounded image view of a filter video row by id and stores it in the row holder's image
 * field. unbind clears that field and throws if called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import butterknife.internal.Utils;

public class FiltersVideoListAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
  private FiltersVideoListAdapter.TemplateViewHolder target;

  public FiltersVideoListAdapter$TemplateViewHolder_ViewBinding(
      FiltersVideoListAdapter.TemplateViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    FiltersVideoListAdapter.TemplateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
