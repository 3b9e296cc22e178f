/*
 * Wires the activity's three views and its back-arrow click to their fields and handler, and
 * clears them again on unbind. Each lookup fails at once if its view is missing from the layout.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GooglePlaceSearchActivity_ViewBinding implements Unbinder {
  private GooglePlaceSearchActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View backArrowView;

  public GooglePlaceSearchActivity_ViewBinding(final GooglePlaceSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    backArrowView = view;
    // The debouncing listener drops rapid repeat taps, so finish is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GooglePlaceSearchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.recyclerView = null;
    target.progressBar = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
