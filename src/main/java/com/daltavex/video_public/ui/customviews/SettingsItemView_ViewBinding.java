/*
 * Binds SettingsItemView's option-name TextView to its layout, and unbind clears it once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class SettingsItemView_ViewBinding implements Unbinder {
  private SettingsItemView target;

  /**
   * Fails if the layout has no TextView with this id.
   */
  public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
    this.target = target;

    target.textOptionNameTv = Utils.findRequiredViewAsType(source, R.id.txt_option_name, "field 'textOptionNameTv'", TextView.class);
  }

  /**
   * The target is set to null first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SettingsItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOptionNameTv = null;
  }
}
