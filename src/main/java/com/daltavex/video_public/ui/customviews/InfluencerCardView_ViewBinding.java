/*
 * Connects InfluencerCardView's fields to views in its inflated layout, and routes clicks on the
 * photo, the name and the follow button to the view's handlers. The constructor looks up each id
 * in source and casts it to the field's type. When the layout lacks an id, the lookup throws an
 * exception that carries the given description. unbind clears fields and listeners once, and a
 * second call throws.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class InfluencerCardView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a repeated call.
   */
  private InfluencerCardView target;

  private View userPicView;

  private View userNameView;

  private View followView;

  public InfluencerCardView_ViewBinding(InfluencerCardView target, View source) {
    this.target = target;

    View view;
    target.topLineTv = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'topLineTv'", TextView.class);
    // The photo is both a field and a click target, so it is fetched once and cast separately.
    view = Utils.findRequiredView(source, R.id.user_pic, "field 'userPic' and method 'showUserProfile'");
    target.userPic = Utils.castView(view, R.id.user_pic, "field 'userPic'", ImageView.class);
    // Kept so unbind can remove the listener after the target's field is nulled.
    userPicView = view;
    // The debouncing listener drops a click that follows the previous one too quickly, so a double
    // tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userNameTv' and method 'showUserProfile'");
    target.userNameTv = Utils.castView(view, R.id.user_name, "field 'userNameTv'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserProfile();
      }
    });
    target.belowTextTv = Utils.findRequiredViewAsType(source, R.id.below_text, "field 'belowTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_star_bt, "field 'followBt' and method 'onFollowClicked'");
    target.followBt = Utils.castView(view, R.id.follow_star_bt, "field 'followBt'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InfluencerCardView target = this.target;
    // A second unbind fails instead of nulling listeners on views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLineTv = null;
    target.userPic = null;
    target.userNameTv = null;
    target.belowTextTv = null;
    target.followBt = null;

    // Listeners are removed so the views stop holding a reference to the card.
    userPicView.setOnClickListener(null);
    userPicView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
