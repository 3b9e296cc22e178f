/*
 * Binder that ButterKnife.bind(this) in VideoRewindView finds for that class. It fills the view's
 * three package-private fields from the inflated layout and can clear them once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class VideoRewindView_ViewBinding implements Unbinder {
  private VideoRewindView target;

  public VideoRewindView_ViewBinding(VideoRewindView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.firstArrow = Utils.findRequiredViewAsType(source, R.id.first_arrow, "field 'firstArrow'", ImageView.class);
    target.secondArrow = Utils.findRequiredViewAsType(source, R.id.second_arrow, "field 'secondArrow'", ImageView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoRewindView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of nulling again.
    this.target = null;

    target.firstArrow = null;
    target.secondArrow = null;
    target.timerTv = null;
  }
}
