/*
 * Connects six views of a trending video row to the holder's fields. The follow view also gets a
 * debounced click listener that calls followUser. That view is kept in this class as well, so
 * unbind can detach the listener after nulling every holder field and dropping the target, which
 * makes a repeated unbind throw.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrendingVideosAdapter$TrendingVideoViewHolder_ViewBinding implements Unbinder {
  private TrendingVideosAdapter.TrendingVideoViewHolder target;

  /**
   * Kept separately so unbind can remove the click listener even after target.followUserBt has
   * been cleared.
   */
  private View followUserView;

  public TrendingVideosAdapter$TrendingVideoViewHolder_ViewBinding(final TrendingVideosAdapter.TrendingVideoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the raw
    // view is needed for the click listener as well as the cast field.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    // The listener captures the final target parameter, so it calls followUser on this holder
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followUser();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
  }

  @Override
  public void unbind() {
    TrendingVideosAdapter.TrendingVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoTitle = null;
    target.verifiedBadge = null;
    target.followUserBt = null;
    target.authorNameTv = null;
    target.followGroup = null;

    // Detaching the listener drops the last reference this binding holds to the holder through the
    // anonymous class.
    followUserView.setOnClickListener(null);
    followUserView = null;
  }
}
