/*
 * Unbinder for DeckListCardItemView. The constructor resolves rvImagesLeft from the source view as
 * a CustomRecyclerView without storing it, then throws a NullPointerException, and unbind always
 * throws IllegalStateException.
 */
package com.daltavex.video_public.ui;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;
import butterknife.internal.Utils;

public class DeckListCardItemView_ViewBinding implements Unbinder {
  public DeckListCardItemView_ViewBinding(DeckListCardItemView target, View source) {
    CustomRecyclerView rvImagesLeft = Utils.findRequiredViewAsType(source, R.id.rvImagesLeft, "field 'rvImagesLeft'", CustomRecyclerView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
