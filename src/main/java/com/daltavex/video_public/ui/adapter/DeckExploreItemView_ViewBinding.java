/*
 * Looks up the background gradient view, the image list and the tick, title and subtitle views in
 * a deck item layout, and stores them in the matching fields of a DeckExploreItemView. unbind then
 * nulls those fields and drops the target, so it can run only once; a second call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class DeckExploreItemView_ViewBinding implements Unbinder {
  private DeckExploreItemView target;

  public DeckExploreItemView_ViewBinding(DeckExploreItemView target, View source) {
    this.target = target;

    // Utils.findRequiredView throws when the id is missing from the source view, so the layout
    // must hold every id listed here.
    target.viewGradient = Utils.findRequiredView(source, R.id.viewGradient, "field 'viewGradient'");
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.ivTick, "field 'ivTick'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DeckExploreItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGradient = null;
    target.rvImages = null;
    target.ivTick = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
