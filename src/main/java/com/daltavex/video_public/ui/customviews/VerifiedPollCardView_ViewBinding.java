/*
 * Connects a VerifiedPollCardView to the views of its inflated layout, doing the work asked for by
 * the BindView and OnClick annotations on that class. Ten required views are looked up by id and
 * stored on the target. Three views get debouncing click listeners: follow, share and the more
 * icon, which call onFollowUserBBtClicked, onPollShareClicked and onMoreClicked. unbind nulls the
 * target's view fields and removes those three listeners, and may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class VerifiedPollCardView_ViewBinding implements Unbinder {
  private VerifiedPollCardView target;

  /**
   * The three views that get listeners are kept here only so unbind can remove those listeners.
   */
  private View followView;

  private View shareView;

  private View moreView;

  public VerifiedPollCardView_ViewBinding(VerifiedPollCardView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source, so the whole layout is checked when
    // binding.
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    View followBt = Utils.findRequiredView(source, R.id.follow_user_bt, "field 'followBt' and method 'onFollowUserBBtClicked'");
    target.followBt = Utils.castView(followBt, R.id.follow_user_bt, "field 'followBt'", TextView.class);
    followView = followBt;
    followBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onFollowUserBBtClicked();
      }
    });
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
    target.userBioTv = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'userBioTv'", TextView.class);
    target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
    target.placeDetailsTv = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetailsTv'", TextView.class);
    target.optionsParentView = Utils.findRequiredViewAsType(source, R.id.options_parent, "field 'optionsParentView'", LinearLayout.class);
    View share = Utils.findRequiredView(source, R.id.share_poll, "field 'sharePollTv' and method 'onPollShareClicked'");
    target.sharePollTv = Utils.castView(share, R.id.share_poll, "field 'sharePollTv'", TextView.class);
    shareView = share;
    share.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onPollShareClicked();
      }
    });
    target.madePollTv = Utils.findRequiredViewAsType(source, R.id.made_poll_tv, "field 'madePollTv'", TextView.class);
    // The more icon must exist in the layout but only gets a listener; no field on the target
    // stores it.
    View more = Utils.findRequiredView(source, R.id.more_icon, "method 'onMoreClicked'");
    moreView = more;
    more.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedPollCardView target = this.target;
    // A null target means unbind already ran, so the second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.verifiedBadge = null;
    target.followBt = null;
    target.userPic = null;
    target.userNameTv = null;
    target.userBioTv = null;
    target.pollTitleTv = null;
    target.placeDetailsTv = null;
    target.optionsParentView = null;
    target.sharePollTv = null;
    target.madePollTv = null;

    // Dropping the listeners stops the anonymous classes, which capture target, from keeping it
    // reachable through the views.
    followView.setOnClickListener(null);
    followView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
