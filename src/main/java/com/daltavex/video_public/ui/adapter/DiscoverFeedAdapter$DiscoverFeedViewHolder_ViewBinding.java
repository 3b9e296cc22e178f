/*
 * Connects a DiscoverFeedViewHolder to its list item layout. It finds the image, the author name,
 * the video player and the follow button, and routes debounced clicks on the follow button to
 * followUser. The follow button view is kept separately so that unbind can remove its listener
 * after nulling the holder's fields. unbind works once and throws on a second call.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoverFeedAdapter$DiscoverFeedViewHolder_ViewBinding implements Unbinder {
  private DiscoverFeedAdapter.DiscoverFeedViewHolder target;

  private View followButtonView;

  public DiscoverFeedAdapter$DiscoverFeedViewHolder_ViewBinding(
      DiscoverFeedAdapter.DiscoverFeedViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    // The same view serves as the followUserBt field and as the click source, so it is looked up
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followUser();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
  }

  @Override
  public void unbind() {
    DiscoverFeedAdapter.DiscoverFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.followUserBt = null;
    target.authorNameTv = null;
    target.videoPlayer = null;

    followButtonView.setOnClickListener(null);
    followButtonView = null;
  }
}
