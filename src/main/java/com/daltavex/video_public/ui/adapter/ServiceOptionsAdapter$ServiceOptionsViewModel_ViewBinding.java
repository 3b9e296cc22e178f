/*
 * Binds a service option holder to its layout by finding its single display name text view by id
 * in the given view, and nulls that field and the holder reference on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ServiceOptionsAdapter$ServiceOptionsViewModel_ViewBinding implements Unbinder {
  private ServiceOptionsAdapter.ServiceOptionsViewModel target;

  public ServiceOptionsAdapter$ServiceOptionsViewModel_ViewBinding(
      ServiceOptionsAdapter.ServiceOptionsViewModel target, View source) {
    this.target = target;

    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceOptionsAdapter.ServiceOptionsViewModel target = this.target;
    // A second unbind throws here rather than clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayNameTv = null;
  }
}
