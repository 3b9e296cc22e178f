/*
 * Binds the five PollStateView fields by id and wires the cross button, which has no field of its
 * own, so that taps call onCloseClicked through a debouncing listener. The button is kept in
 * viewCrossButton only so unbind can remove that listener. unbind then nulls the fields and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class PollStateView_ViewBinding implements Unbinder {
  private PollStateView target;

  private View viewCrossButton;

  public PollStateView_ViewBinding(final PollStateView target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.moderationContainer = Utils.findRequiredViewAsType(source, R.id.moderation_container, "field 'moderationContainer'", LinearLayout.class);
    target.rejectedConatiner = Utils.findRequiredViewAsType(source, R.id.rejected_container, "field 'rejectedConatiner'", LinearLayout.class);
    // If cross_button is missing from the layout, this lookup throws, even though no field depends
    // on it.
    view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
    viewCrossButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PollStateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.subTitle = null;
    target.moderationContainer = null;
    target.rejectedConatiner = null;

    // Removing the listener drops the button's reference to the anonymous listener that holds
    // target.
    viewCrossButton.setOnClickListener(null);
    viewCrossButton = null;
  }
}
