/*
 * Passes a remove tap on a media tile unchanged to the activity's onMediaRemoved, together with
 * the tile, and keeps no state of its own.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

class MediaRemoveListener implements ShowImageItemView.OnRemoveClickListener {
    final InfluencerCreatePostActivity activity;

    MediaRemoveListener(InfluencerCreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClicked(String mediaKey, ShowImageItemView view) {
        activity.onMediaRemoved(mediaKey, view);
    }
}
