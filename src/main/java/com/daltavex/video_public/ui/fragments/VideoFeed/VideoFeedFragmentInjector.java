/*
 * Sets a VideoFeedFragment's overlayRepository field from outside the fragment.
 */
package com.daltavex.video_public.ui.fragments.VideoFeed;

import com.daltavex.video_public.data.OverlayDataRepository;

public final class VideoFeedFragmentInjector {
  public static void injectDataRepository(VideoFeedFragment fragment,
      OverlayDataRepository dataRepository) {
    fragment.overlayRepository = dataRepository;
  }
}
