/*
 * Connects a BgMusicAdapter.BgMusicViewHolder to the views inside one inflated row. The
 * constructor finds each required view by id in source and stores it in the holder's fields. It
 * attaches debounced click listeners: the thumbnail, the play/pause button and the red background
 * call onPlay, and the add button view calls onAddBtClicked. The four clickable views are also
 * kept here so unbind can detach their listeners. unbind runs once; a second call throws
 * IllegalStateException.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BgMusicAdapter$BgMusicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BgMusicAdapter.BgMusicViewHolder target;

  /**
   * These four references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View redBgView;

  private View addButtonView;

  private View thumbView;

  private View playPauseView;

  public BgMusicAdapter$BgMusicViewHolder_ViewBinding(final BgMusicAdapter.BgMusicViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and this text, naming both the
    // field and the click method, goes into that error.
    view = Utils.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'onPlay'");
    target.thumb = Utils.castView(view, R.id.thumb, "field 'thumb'", RoundedImageView.class);
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_bt_view, "field 'addBtView' and method 'onAddBtClicked'");
    target.addBtView = view;
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBtClicked();
      }
    });
    target.addTv = Utils.findRequiredViewAsType(source, R.id.add_bt, "field 'addTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_pause_bt, "field 'playPauseBt' and method 'onPlay'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_bt, "field 'playPauseBt'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    // red_bg is the third view wired to onPlay, so a tap on the thumbnail, the button or the
    // overlay all toggle or switch the track.
    view = Utils.findRequiredView(source, R.id.red_bg, "field 'redBgView' and method 'onPlay'");
    target.redBgView = view;
    redBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
  }

  @Override
  public void unbind() {
    BgMusicAdapter.BgMusicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call fails the null check above instead of
    // touching the views again.
    this.target = null;

    target.thumb = null;
    target.titleTv = null;
    target.addBtView = null;
    target.addTv = null;
    target.playPauseBt = null;
    target.redBgView = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the holder.
    thumbView.setOnClickListener(null);
    thumbView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    redBgView.setOnClickListener(null);
    redBgView = null;
  }
}
