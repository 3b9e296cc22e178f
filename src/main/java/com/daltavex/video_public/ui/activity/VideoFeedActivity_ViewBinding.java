/*
 * The superclass binds the shared feed views first, then this class assigns headerTv and shareBt,
 * wires the share click, and keeps the back view that bindBack returns. unbind clears this level's
 * fields and listeners before delegating to the superclass.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds VideoFeedActivity's own views (header, share button, back button) over the common feed
 * part. unbind() undoes it and may run only once per instance.
 */
public class VideoFeedActivity_ViewBinding extends FeedScreenActivity_ViewBinding {
  /**
   * Kept separately from the superclass's reference so this level's own double-unbind check works
   * on its own.
   */
  private VideoFeedActivity target;

  private View viewShareBt;

  private View viewBackBt;

  public VideoFeedActivity_ViewBinding(final VideoFeedActivity target, View source) {
    super(target, source);
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.share_bt, "field 'shareBt' and method 'onShareButtonClicked'");
    target.shareBt = Utils.castView(view, R.id.share_bt, "field 'shareBt'", TextView.class);
    viewShareBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareButtonClicked();
      }
    });
    // The view bindBack returns is kept only so unbind can remove its click listener.
    viewBackBt = bindBack(target, source, "method 'onBackClicked'");
  }

  @Override
  public void unbind() {
    VideoFeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.shareBt = null;

    viewShareBt.setOnClickListener(null);
    viewShareBt = null;
    viewBackBt.setOnClickListener(null);
    viewBackBt = null;
    // Called last, after this subclass has released its own views, so the feed bindings are
    // cleared afterwards.
    super.unbind();
  }
}
