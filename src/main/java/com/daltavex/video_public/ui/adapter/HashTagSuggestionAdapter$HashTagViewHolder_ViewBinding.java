/*
 * Wires the suggestion holder's suggestionTv field to the row's suggestion_text view and clears it
 * again on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class HashTagSuggestionAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private HashTagSuggestionAdapter.HashTagViewHolder target;

  public HashTagSuggestionAdapter$HashTagViewHolder_ViewBinding(
      HashTagSuggestionAdapter.HashTagViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no suggestion_text view or if that view is not a TextView.
    target.suggestionTv = Utils.findRequiredViewAsType(source, R.id.suggestion_text, "field 'suggestionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HashTagSuggestionAdapter.HashTagViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionTv = null;
  }
}
