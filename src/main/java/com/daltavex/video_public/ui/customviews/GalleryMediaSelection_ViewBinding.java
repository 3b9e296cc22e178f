/*
 * Connects the gallery selection sheet's layout to its fields. The constructor looks up the folder
 * RecyclerView, the arrow, the header and the back button by id, and routes debounced back-button
 * taps to onBackBtClicked. unbind clears those fields and the listener, and it may be called only
 * once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GalleryMediaSelection_ViewBinding implements Unbinder {
  private GalleryMediaSelection target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View viewBackBt;

  public GalleryMediaSelection_ViewBinding(final GalleryMediaSelection target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.folders_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.arrowIndicator = Utils.findRequiredViewAsType(source, R.id.arrow_indicator, "field 'arrowIndicator'", ImageView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    // The lookup throws if the layout has no back_bt, because both the field and the click handler
    // rely on it.
    view = Utils.findRequiredView(source, R.id.back_bt, "field 'backBt' and method 'onBackBtClicked'");
    target.backBt = Utils.castView(view, R.id.back_bt, "field 'backBt'", ImageView.class);
    viewBackBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryMediaSelection target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.arrowIndicator = null;
    target.headerTv = null;
    target.backBt = null;

    viewBackBt.setOnClickListener(null);
    viewBackBt = null;
  }
}
