/*
 * Binds CheckboxSelectItemView's required child views from an inflated layout and sends taps on
 * the upload button to its openSelectionScreen method. unbind undoes both, and a binder can be
 * unbound only once.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckboxSelectItemView_ViewBinding implements Unbinder {
  private CheckboxSelectItemView target;

  /**
   * Kept so unbind can detach the click listener, which holds the target and would otherwise keep
   * it reachable from the button.
   */
  private View uploadButton;

  public CheckboxSelectItemView_ViewBinding(final CheckboxSelectItemView target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType lookup throws, naming the field, if the id is missing or the
    // view has another type, so the layout must supply all four views.
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler_view, "field 'mediaRecyclerView'", RecyclerView.class);
    target.selectPhotoTv = Utils.findRequiredViewAsType(source, R.id.select_photo, "field 'selectPhotoTv'", TextView.class);
    target.maxSelectText = Utils.findRequiredViewAsType(source, R.id.max_select_text, "field 'maxSelectText'", TextView.class);
    target.uploadWrap = Utils.findRequiredViewAsType(source, R.id.upload_wrap, "field 'uploadWrap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_bt, "method 'openSelectionScreen'");
    uploadButton = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap opens the selection screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSelectionScreen();
      }
    });
  }

  @Override
  public void unbind() {
    CheckboxSelectItemView target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaRecyclerView = null;
    target.selectPhotoTv = null;
    target.maxSelectText = null;
    target.uploadWrap = null;

    uploadButton.setOnClickListener(null);
    uploadButton = null;
  }
}
