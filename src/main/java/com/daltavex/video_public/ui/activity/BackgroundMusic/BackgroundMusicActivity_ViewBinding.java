/*
 * Binds BackgroundMusicActivity's three view fields from its layout and sends taps on the back
 * icon to onBackIconClicked. unbind clears both again.
 */
package com.daltavex.video_public.ui.activity.BackgroundMusic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BackgroundMusicActivity_ViewBinding implements Unbinder {
  private BackgroundMusicActivity target;

  private View backIconView;

  public BackgroundMusicActivity_ViewBinding(final BackgroundMusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addBgTitle = Utils.findRequiredViewAsType(source, R.id.add_bg_music, "field 'addBgTitle'", TextView.class);
    target.noInternetMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'noInternetMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    // The debouncing listener drops rapid repeat taps, so onBackIconClicked does not run twice for
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BackgroundMusicActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addBgTitle = null;
    target.noInternetMsg = null;

    // Removing the listener drops the inner class's reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
