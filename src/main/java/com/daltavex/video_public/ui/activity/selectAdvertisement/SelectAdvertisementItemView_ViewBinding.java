/*
 * Fills SelectAdvertisementItemView's four bound fields from the inflated row layout, and nulls
 * them again on unbind. Each lookup fails if the id is absent or holds another view type.
 */
package com.daltavex.video_public.ui.activity.selectAdvertisement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class SelectAdvertisementItemView_ViewBinding implements Unbinder {
  private SelectAdvertisementItemView target;

  public SelectAdvertisementItemView_ViewBinding(SelectAdvertisementItemView target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.advertisementIdText = Utils.findRequiredViewAsType(source, R.id.advertisement_id, "field 'advertisementIdText'", TextView.class);
    target.advertisementTitleText = Utils.findRequiredViewAsType(source, R.id.advertisement_title, "field 'advertisementTitleText'", TextView.class);
    target.advertisementImage = Utils.findRequiredViewAsType(source, R.id.advertisement_image, "field 'advertisementImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectAdvertisementItemView target = this.target;
    // A second unbind throws instead of passing, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the row's references to its child views.
    target.container = null;
    target.advertisementIdText = null;
    target.advertisementTitleText = null;
    target.advertisementImage = null;
  }
}
