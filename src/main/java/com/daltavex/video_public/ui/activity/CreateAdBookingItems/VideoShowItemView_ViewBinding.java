/*
 * Connects VideoShowItemView to its layout: the title, thumbnail and progress bar are found by id
 * and assigned to the target's fields, and the play icon also gets a debounced click listener
 * calling onPlayIconClicked. unbind nulls those fields and removes the listener, and throws if
 * called a second time.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoShowItemView_ViewBinding implements Unbinder {
  private VideoShowItemView target;

  private View playIconView;

  public VideoShowItemView_ViewBinding(final VideoShowItemView target, View source) {
    this.target = target;

    View view;
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.thumbVideo = Utils.findRequiredViewAsType(source, R.id.thumb_video, "field 'thumbVideo'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.thumb_progress_bar, "field 'progressBar'", ProgressBar.class);
    // findRequiredView fails with an IllegalStateException naming this description if the layout
    // has no such id.
    view = Utils.findRequiredView(source, R.id.thumb_play_icon, "field 'playIcon' and method 'onPlayIconClicked'");
    target.playIcon = Utils.castView(view, R.id.thumb_play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    // Debouncing drops repeat clicks until the main thread re-enables it, so a double tap opens
    // one preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoShowItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTitle = null;
    target.thumbVideo = null;
    target.progressBar = null;
    target.playIcon = null;

    // Removing the listener releases its reference to the target.
    playIconView.setOnClickListener(null);
    playIconView = null;
  }
}
