package com.daltavex.video_public.ui.activity.CreatePost;

/**
 * Forwards each remove tap to the activity, passing the item's media key and view unchanged.
 */
class ThumbRemoveListener implements ShowImageItemView.OnRemoveClickListener {

    final InfluencerCreatePostActivity activity;

    ThumbRemoveListener(InfluencerCreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClicked(String mediaKey, ShowImageItemView view) {
        activity.onMediaRemoved(mediaKey, view);
    }
}
