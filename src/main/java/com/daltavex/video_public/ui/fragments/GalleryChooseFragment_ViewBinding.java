/*
 * Wires GalleryChooseFragment's recycler view, cross button and title view from the inflated
 * layout, and clears those fields on unbind. Clicks are not wired here; the fragment sets the
 * cross button's listener itself.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class GalleryChooseFragment_ViewBinding implements Unbinder {
  private GalleryChooseFragment target;

  public GalleryChooseFragment_ViewBinding(GalleryChooseFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryChooseFragment target = this.target;
    // Unbinding a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.crossButton = null;
    target.titleTextView = null;
  }
}
