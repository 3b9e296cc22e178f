/*
 * Wires one photo row's views to its PhotoViewHolder. The constructor looks up the image,
 * description, loader, check icon and cross button by id and stores them in the holder's fields.
 * It also attaches debounced click listeners that call onCross and onCheckboxClick. The two
 * clicked views are kept in this object so that unbind can detach their listeners. unbind clears
 * the holder's fields and listeners and works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

public class AdCheckboxSelectAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private AdCheckboxSelectAdapter.PhotoViewHolder target;

  /**
   * Kept separately from target.crossButton because unbind clears the holder's fields first and
   * still needs this view to remove its listener.
   */
  private View crossButtonView;

  private View checkboxRootView;

  public AdCheckboxSelectAdapter$PhotoViewHolder_ViewBinding(
      final AdCheckboxSelectAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
    target.descriptionBox = Utils.findRequiredViewAsType(source, R.id.description_box, "field 'descriptionBox'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loader'", RelativeLayout.class);
    target.checkboxCheck = Utils.findRequiredViewAsType(source, R.id.check_box_checkbox, "field 'checkboxCheck'", ImageView.class);
    // The cross button is both a bound field and a click target, so the view is looked up once,
    // cast for the field and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.cross_button, "field 'crossButton' and method 'onCross'");
    target.crossButton = Utils.castView(view, R.id.cross_button, "field 'crossButton'", ImageView.class);
    crossButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCross();
      }
    });
    // The checkbox root has no field in the holder; it is looked up only to wire its click to
    // onCheckboxClick.
    view = Utils.findRequiredView(source, R.id.checkbox_select_root, "method 'onCheckboxClick'");
    checkboxRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxClick();
      }
    });
  }

  @Override
  public void unbind() {
    AdCheckboxSelectAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.descriptionBox = null;
    target.loader = null;
    target.checkboxCheck = null;
    target.crossButton = null;

    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    checkboxRootView.setOnClickListener(null);
    checkboxRootView = null;
  }
}
