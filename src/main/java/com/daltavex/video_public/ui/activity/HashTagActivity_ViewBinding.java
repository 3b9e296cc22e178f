/*
 * Binds the hashtag grid view to HashTagActivity.recyclerView as a required view. unbind nulls
 * that field again; a second call throws because target has already been cleared.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.Utils;

public class HashTagActivity_ViewBinding implements Unbinder {
  private HashTagActivity target;

  public HashTagActivity_ViewBinding(HashTagActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.hashtag_recyclerview, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    HashTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
