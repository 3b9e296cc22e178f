/*
 * Looks up the four views of a PollOptionView by id, throwing if any is missing, and assigns them
 * to its fields. unbind nulls them again and throws if called a second time. None of these views
 * gets a listener here, because PollOptionView sets its own click listener.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class PollOptionView_ViewBinding implements Unbinder {
  private PollOptionView target;

  public PollOptionView_ViewBinding(PollOptionView target, View source) {
    this.target = target;

    target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
    target.pollPercentTv = Utils.findRequiredViewAsType(source, R.id.poll_percent, "field 'pollPercentTv'", TextView.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    PollOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollTitleTv = null;
    target.pollPercentTv = null;
    target.contentLayout = null;
    target.rootView = null;
  }
}
