/*
 * Binds InfluenceItemFollowView's six view fields to children of a source view and wires four of
 * them for clicks. The picture, name and sub-bio each call showUserProfile, and the follow button
 * calls onFollowClicked, all through DebouncingOnClickListener so rapid repeat taps are dropped.
 * Each clickable view is kept in its own field so unbind can remove its listener. unbind first
 * drops the target, then nulls the target's fields, then clears the listeners and the held views,
 * and throws if called a second time.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class InfluenceItemFollowView_ViewBinding implements Unbinder {
  private InfluenceItemFollowView target;

  /**
   * These four fields exist only so unbind can detach the click listeners; all are null after
   * unbind.
   */
  private View userPicView;

  private View userNameView;

  private View subBioView;

  private View followButtonView;

  public InfluenceItemFollowView_ViewBinding(final InfluenceItemFollowView target, View source) {
    this.target = target;

    // One local variable is reused for each clickable lookup, and its current view is copied into
    // the matching field before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.user_pic, "field 'userPic' and method 'showUserProfile'");
    // castView checks the view found above against ImageView and throws if the layout uses another
    // type.
    target.userPic = Utils.castView(view, R.id.user_pic, "field 'userPic'",ImageView.class);
    userPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userNameTv' and method 'showUserProfile'");
    target.userNameTv = Utils.castView(view, R.id.user_name, "field 'userNameTv'",TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_bio, "field 'subBioTv' and method 'showUserProfile'");
    target.subBioTv = Utils.castView(view, R.id.sub_bio, "field 'subBioTv'",TextView.class);
    subBioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserProfile();
      }
    });
    // Distance and followers are bound without click handlers, so taps on them do nothing here.
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
    target.userFollowers = Utils.findRequiredViewAsType(source, R.id.user_followers, "field 'userFollowers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'onFollowClicked'");
    target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'",TextView.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InfluenceItemFollowView target = this.target;
    // This check stops a second unbind from running on views whose listeners were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPic = null;
    target.userNameTv = null;
    target.subBioTv = null;
    target.userDistance = null;
    target.userFollowers = null;
    target.followBt = null;

    // Detaching the listeners keeps a late tap from reaching a target whose fields are now null.
    userPicView.setOnClickListener(null);
    userPicView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    subBioView.setOnClickListener(null);
    subBioView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
  }
}
