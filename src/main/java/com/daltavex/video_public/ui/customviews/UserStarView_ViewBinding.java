/*
 * Wires a UserStarView to the views inside an inflated layout and later undoes that wiring. The
 * constructor looks up each required view by id in source and stores it in a field of the target.
 * Six of them (picture, name, info, follow, share and how-to) also get a click listener that
 * forwards to a method on the target, and the picture, name and info all call showUserProfile.
 * Those six views are kept in fields here so unbind can detach their listeners. unbind may run
 * only once after the constructor, because a second call throws IllegalStateException.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class UserStarView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  private UserStarView target;

  /**
   * This and the five View fields below are held only so unbind can remove the click listeners set
   * on them, since the same instances are also stored on the target.
   */
  private View starPicView;

  private View starNameView;

  private View starInfoView;

  private View followBtView;

  private View shareBtView;

  private View howToBtView;

  public UserStarView_ViewBinding(UserStarView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, so a layout lacking any of these ids fails here at bind time.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityNameTv'", TextView.class);
    target.subText1Tv = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'subText1Tv'", TextView.class);
    // Looked up once as a plain View so the same instance can be cast into the target field and
    // also given a listener; the description string names both field and method for the error
    // message.
    View starPic = Utils.findRequiredView(source, R.id.star_pic, "field 'starPic' and method 'showUserProfile'");
    target.starPic = Utils.castView(starPic, R.id.star_pic, "field 'starPic'", ImageView.class);
    starPicView = starPic;
    // DebouncingOnClickListener ignores further clicks until the main thread processes the
    // re-enable it posts, so a rapid double tap reaches showUserProfile only once.
    starPic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.showUserProfile();
      }
    });
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    View starName = Utils.findRequiredView(source, R.id.star_name, "field 'starNameTv' and method 'showUserProfile'");
    target.starNameTv = Utils.castView(starName, R.id.star_name, "field 'starNameTv'", TextView.class);
    starNameView = starName;
    starName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.showUserProfile();
      }
    });
    View starInfo = Utils.findRequiredView(source, R.id.star_info, "field 'starInfoTv' and method 'showUserProfile'");
    target.starInfoTv = Utils.castView(starInfo, R.id.star_info, "field 'starInfoTv'", TextView.class);
    starInfoView = starInfo;
    starInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.showUserProfile();
      }
    });
    View followBt = Utils.findRequiredView(source, R.id.follow_star_bt, "field 'followBt' and method 'onFollowStarBBtClicked'");
    target.followBt = Utils.castView(followBt, R.id.follow_star_bt, "field 'followBt'", TextView.class);
    followBtView = followBt;
    followBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onFollowStarBBtClicked();
      }
    });
    View shareBt = Utils.findRequiredView(source, R.id.share_star_bt, "field 'shareBt' and method 'onShareBtClicked'");
    target.shareBt = Utils.castView(shareBt, R.id.share_star_bt, "field 'shareBt'", TextView.class);
    shareBtView = shareBt;
    shareBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onShareBtClicked();
      }
    });
    View howToBt = Utils.findRequiredView(source, R.id.how_to_bt, "field 'howToBt' and method 'howToBecomeStar'");
    target.howToBt = Utils.castView(howToBt, R.id.how_to_bt, "field 'howToBt'", TextView.class);
    howToBtView = howToBt;
    howToBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.howToBecomeStar();
      }
    });
    // container gets no listener, so it has no tracking field here and unbind only nulls it on the
    // target.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the rest of the method can still null
    // out the target's views.
    UserStarView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first is what makes a second unbind hit the check above and throw.
    this.target = null;

    target.cityNameTv = null;
    target.subText1Tv = null;
    target.starPic = null;
    target.dateTv = null;
    target.starNameTv = null;
    target.starInfoTv = null;
    target.followBt = null;
    target.shareBt = null;
    target.howToBt = null;
    target.container = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // otherwise keep it reachable through the views.
    starPicView.setOnClickListener(null);
    starPicView = null;
    starNameView.setOnClickListener(null);
    starNameView = null;
    starInfoView.setOnClickListener(null);
    starInfoView = null;
    followBtView.setOnClickListener(null);
    followBtView = null;
    shareBtView.setOnClickListener(null);
    shareBtView = null;
    howToBtView.setOnClickListener(null);
    howToBtView = null;
  }
}
