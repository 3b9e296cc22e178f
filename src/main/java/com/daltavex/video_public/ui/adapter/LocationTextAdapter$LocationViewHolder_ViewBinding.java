/*
 * Connects a LocationTextAdapter row holder to its R.id.district_name view. It sets the
 * displayName field and routes taps on that view through a debouncing listener to onUserClicked.
 * unbind clears the field and removes the listener, and calling it twice throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class LocationTextAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationTextAdapter.LocationViewHolder target;

  private View clickedView;

  public LocationTextAdapter$LocationViewHolder_ViewBinding(
      LocationTextAdapter.LocationViewHolder target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.district_name, "field 'displayName' and method 'onUserClicked'");
    target.displayName = Utils.castView(view, R.id.district_name, "field 'displayName'", TextView.class);
    // Kept so that unbind can detach the listener from the same view it was set on.
    clickedView = view;
    // Further clicks are ignored until the main thread has processed the first, so a quick double
    // tap reaches onUserClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationTextAdapter.LocationViewHolder target = this.target;
    // The target is nulled on the first unbind, which makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
