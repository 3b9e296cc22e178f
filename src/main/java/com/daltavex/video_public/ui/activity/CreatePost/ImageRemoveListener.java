/*
 * Forwards a remove tap from a ShowImageItemView tile, with the tile's media key and the tile
 * itself, to InfluencerCreatePostActivity.onMediaRemoved.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

class ImageRemoveListener implements ShowImageItemView.OnRemoveClickListener {
    final InfluencerCreatePostActivity activity;

    ImageRemoveListener(InfluencerCreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClicked(String mediaKey, ShowImageItemView view) {
        activity.onMediaRemoved(mediaKey, view);
    }
}
