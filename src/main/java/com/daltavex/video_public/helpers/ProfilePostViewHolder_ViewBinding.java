/*
 * Wires the view holder's fields to views found by id in the item layout. Clicks on the state
 * container go to stateContainerClicked through a debouncing listener that drops rapid repeat
 * taps. unbind clears the fields and the listener, and can run only once, because the target
 * reference it nulls is its guard.
 */
package com.daltavex.video_public.helpers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ProfilePostViewHolder_ViewBinding implements Unbinder {
  private ProfilePostViewHolder target;

  /**
   * Kept so unbind can detach the click listener set here.
   */
  private View stateContainerView;

  public ProfilePostViewHolder_ViewBinding(final ProfilePostViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", android.widget.ImageView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", android.widget.TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.state_container, "field 'stateTextContainer' and method 'stateContainerClicked'");
    target.stateTextContainer = view;
    stateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stateContainerClicked();
      }
    });
    target.earning = Utils.findRequiredViewAsType(source, R.id.video_earning, "field 'earning'", android.widget.TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", android.widget.ImageView.class);
    target.repostIcon = Utils.findRequiredViewAsType(source, R.id.repost_icon, "field 'repostIcon'", android.widget.ImageView.class);
    target.stateTextGroup = Utils.findRequiredViewAsType(source, R.id.state_text_group, "field 'stateTextGroup'", androidx.constraintlayout.widget.Group.class);
    target.textPostTitleTv = Utils.findRequiredViewAsType(source, R.id.text_post_title, "field 'textPostTitleTv'", android.widget.TextView.class);
    target.videoIndicatorIcon = Utils.findRequiredViewAsType(source, R.id.video_indicator_icon, "field 'videoIndicatorIcon'", android.widget.ImageView.class);
  }

  @Override
  public void unbind() {
    ProfilePostViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.stateText = null;
    target.stateTextContainer = null;
    target.earning = null;
    target.questionIcon = null;
    target.repostIcon = null;
    target.stateTextGroup = null;
    target.textPostTitleTv = null;
    target.videoIndicatorIcon = null;

    stateContainerView.setOnClickListener(null);
    stateContainerView = null;
  }
}
