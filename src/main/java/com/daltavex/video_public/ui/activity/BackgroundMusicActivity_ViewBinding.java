/*
 * Connects the activity's three view fields and its back-icon click to the inflated layout by
 * resource id, with a type check on each view. unbind reverses this once: it nulls the fields,
 * removes the click listener, and throws if called a second time.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BackgroundMusicActivity_ViewBinding implements Unbinder {
  private BackgroundMusicActivity target;

  private View clickedView;

  public BackgroundMusicActivity_ViewBinding(final BackgroundMusicActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.processing_loader, "field 'recyclerView'", RecyclerView.class);
    target.addBgTitle = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'addBgTitle'", TextView.class);
    target.noInternetMsg = Utils.findRequiredViewAsType(source, R.id.edit_bt, "field 'noInternetMsg'", TextView.class);
    // Kept in a field so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.avg_activity_score, "method 'onBackIconClicked'");
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BackgroundMusicActivity target = this.target;
    // target is nulled just below, so this check is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addBgTitle = null;
    target.noInternetMsg = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
