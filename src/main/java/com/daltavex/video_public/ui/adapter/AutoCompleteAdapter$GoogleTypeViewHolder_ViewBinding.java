/*
 * Fills a GoogleTypeViewHolder's placeName and placeDetails fields from the row view by id. unbind
 * sets them back to null and throws IllegalStateException if it is called after the bindings were
 * already cleared.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class AutoCompleteAdapter$GoogleTypeViewHolder_ViewBinding implements Unbinder {
  private AutoCompleteAdapter.GoogleTypeViewHolder target;

  public AutoCompleteAdapter$GoogleTypeViewHolder_ViewBinding(
      AutoCompleteAdapter.GoogleTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found is not a TextView.
    target.placeName = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
    target.placeDetails = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoCompleteAdapter.GoogleTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeName = null;
    target.placeDetails = null;
  }
}
