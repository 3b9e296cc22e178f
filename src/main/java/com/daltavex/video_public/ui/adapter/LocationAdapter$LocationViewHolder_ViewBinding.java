/*
 * Connects a LocationAdapter row holder to its R.id.district_name view. It assigns the holder's
 * displayName field and sends taps on that view to onUserClicked through a debouncing listener.
 * unbind nulls the field, removes the listener, and may be called only once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class LocationAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationAdapter.LocationViewHolder target;

  private View clickedView;

  public LocationAdapter$LocationViewHolder_ViewBinding(LocationAdapter.LocationViewHolder target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.district_name, "field 'displayName' and method 'onUserClicked'");
    target.displayName = Utils.castView(view, R.id.district_name, "field 'displayName'", TextView.class);
    // Kept so that unbind can remove the listener from the same view.
    clickedView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap calls onUserClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationAdapter.LocationViewHolder target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
