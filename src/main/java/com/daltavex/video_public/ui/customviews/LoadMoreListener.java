package com.daltavex.video_public.ui.customviews;

/**
 * Listener for the endless scroll listener
 */
public interface LoadMoreListener {
    /**
     * EndlessScrollListener always passes null for passOnParam.
     */
    void onLoadMore(Object passOnParam);
}
