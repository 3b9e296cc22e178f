/*
 * Connects UploadVideoItemView to its layout: the constructor finds each required child view of
 * source by id, casts it into the target's field, and attaches debounced click listeners that call
 * onUploadClicked for the upload label and onPlayIconClicked for the play icon. The two clicked
 * views are kept so unbind can detach their listeners after nulling the target's fields.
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

public class UploadVideoItemView_ViewBinding implements Unbinder {
  private UploadVideoItemView target;

  private View uploadView;

  private View playIconView;

  public UploadVideoItemView_ViewBinding(final UploadVideoItemView target, View source) {
    this.target = target;

    View view;
    target.addVideo = Utils.findRequiredViewAsType(source, R.id.add_video, "field 'addVideo'", TextView.class);
    // findRequiredView throws an IllegalStateException naming this description when the layout
    // lacks the id, so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onUploadClicked'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", TextView.class);
    uploadView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a
    // double tap runs onUploadClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked();
      }
    });
    target.thumbVideo = Utils.findRequiredViewAsType(source, R.id.thumb_video, "field 'thumbVideo'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.thumb_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.thumb_play_icon, "field 'playIcon' and method 'onPlayIconClicked'");
    target.playIcon = Utils.castView(view, R.id.thumb_play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoItemView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addVideo = null;
    target.upload = null;
    target.thumbVideo = null;
    target.progressBar = null;
    target.playIcon = null;

    // Clearing the listeners drops their references to the target view.
    uploadView.setOnClickListener(null);
    uploadView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
  }
}
