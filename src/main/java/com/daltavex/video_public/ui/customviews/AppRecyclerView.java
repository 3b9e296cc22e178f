/*
 * RecyclerView for XML layouts that can attach endless-scroll pagination.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppRecyclerView extends RecyclerView {

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds an EndlessScrollListener for this view and the given callback, registers it and
     * returns it so the caller can keep or later remove it. Each call adds one more listener.
     */
    public EndlessScrollListener addPaginationListener(LoadMoreListener loadMoreListener) {
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(this, loadMoreListener);
        addOnScrollListener(endlessScrollListener);
        return endlessScrollListener;
    }
}
