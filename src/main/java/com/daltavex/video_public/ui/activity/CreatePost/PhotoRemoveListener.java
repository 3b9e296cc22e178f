/*
 * Relays ShowImageItemView remove clicks to InfluencerCreatePostActivity.onMediaRemoved; the key
 * and view are passed on as given, with no checks.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

class PhotoRemoveListener implements ShowImageItemView.OnRemoveClickListener {
    final InfluencerCreatePostActivity activity;

    PhotoRemoveListener(InfluencerCreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClicked(String mediaKey, ShowImageItemView view) {
        activity.onMediaRemoved(mediaKey, view);
    }
}
