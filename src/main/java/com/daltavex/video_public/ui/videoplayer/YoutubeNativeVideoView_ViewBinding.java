/*
 * Fills YoutubeNativeVideoView.youtubePlayerView from the source view, throwing if that view is
 * missing or of another type. unbind clears the field once and throws on a second call.
 */
package com.daltavex.video_public.ui.videoplayer;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import butterknife.internal.Utils;

public class YoutubeNativeVideoView_ViewBinding implements Unbinder {
  private YoutubeNativeVideoView target;

  public YoutubeNativeVideoView_ViewBinding(YoutubeNativeVideoView target, View source) {
    this.target = target;

    target.youtubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_video_player_view, "field 'youtubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    YoutubeNativeVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the check above.
    this.target = null;

    target.youtubePlayerView = null;
  }
}
