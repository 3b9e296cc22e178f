/*
 * Connects TrendingUserView's fields to the views of its inflated layout and wires its click
 * handlers: user_name and video_count both call onUserClicked, and follow_user calls onFollowUser.
 * Every lookup is required and fails with the quoted field description when the id is absent.
 * unbind reverses the work, nulling the fields and removing the listeners.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TrendingUserView_ViewBinding implements Unbinder {
  private TrendingUserView target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View userNameView;

  private View followUserView;

  private View videoCountView;

  public TrendingUserView_ViewBinding(final TrendingUserView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userNameTv' and method 'onUserClicked'");
    target.userNameTv = Utils.castView(view, R.id.user_name, "field 'userNameTv'", TextView.class);
    userNameView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_count, "field 'videoCountTv' and method 'onUserClicked'");
    target.videoCountTv = Utils.castView(view, R.id.video_count, "field 'videoCountTv'", TextView.class);
    videoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    // recyclerView has no click handler, so no view reference is kept for it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowUser();
      }
    });
  }

  @Override
  public void unbind() {
    TrendingUserView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
    target.videoCountTv = null;
    target.recyclerView = null;
    target.followUserBt = null;

    userNameView.setOnClickListener(null);
    userNameView = null;
    videoCountView.setOnClickListener(null);
    videoCountView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
  }
}
