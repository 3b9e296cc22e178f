/*
 * Wires the language holder's langTitleTv and checkedIcon fields to the row's lang_title TextView
 * and checked_icon ImageView. It throws if either view is missing or of another type, and unbind
 * nulls both fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class LanguageSelectionAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private LanguageSelectionAdapter.LanguageViewHolder target;

  public LanguageSelectionAdapter$LanguageViewHolder_ViewBinding(
      LanguageSelectionAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    target.langTitleTv = Utils.findRequiredViewAsType(source, R.id.lang_title, "field 'langTitleTv'", TextView.class);
    target.checkedIcon = Utils.findRequiredViewAsType(source, R.id.checked_icon, "field 'checkedIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageSelectionAdapter.LanguageViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.langTitleTv = null;
    target.checkedIcon = null;
  }
}
