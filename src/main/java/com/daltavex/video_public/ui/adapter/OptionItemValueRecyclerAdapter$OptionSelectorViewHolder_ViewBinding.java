/*
 * Sets the option holder's txtOptionItemValue and imgCurrentValue fields to the required text and
 * image views of a row. unbind nulls both fields. Calling unbind more than once throws, because
 * the first call clears target.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class OptionItemValueRecyclerAdapter$OptionSelectorViewHolder_ViewBinding implements Unbinder {
  private OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target;

  public OptionItemValueRecyclerAdapter$OptionSelectorViewHolder_ViewBinding(
      OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the view with that id is missing or has another type.
    target.txtOptionItemValue = Utils.findRequiredViewAsType(source, R.id.txt_option_item_value, "field 'txtOptionItemValue'", TextView.class);
    target.imgCurrentValue = Utils.findRequiredViewAsType(source, R.id.img_current_value, "field 'imgCurrentValue'", ImageView.class);
  }

  @Override
  public void unbind() {
    OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOptionItemValue = null;
    target.imgCurrentValue = null;
  }
}
