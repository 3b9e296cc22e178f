/*
 * Asks a LoadMoreListener for more items once the last loaded item comes into view. Each scroll
 * event reads the layout manager's counts and first visible position, and the isLoading flag gates
 * the request. The flag is raised before the callback, so the owner must set it back to false once
 * new items arrive.
 */
package com.daltavex.video_public.ui.customviews;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EndlessScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * Starts true, so no load is requested until the owner clears it.
     */
    public boolean isLoading = true;

    private final LoadMoreListener loadMoreListener;
    private final RecyclerView recyclerView;

    private int firstVisibleItem, visibleItemCount, totalItemCount;

    public EndlessScrollListener(RecyclerView recyclerView, LoadMoreListener loadMoreListener)
    {
        this.recyclerView = recyclerView;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        checkLoadMore();
    }

    protected void checkLoadMore() {
        RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();

        visibleItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();

        if(layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPositions =
                    ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);

            if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                // Only the first span's position is used; on an empty array the previous value is
                // kept.
                firstVisibleItem = firstVisibleItemPositions[0];
            }
        } else {
            // Any manager other than StaggeredGridLayoutManager must be a LinearLayoutManager or a
            // subclass for this cast to succeed.
            firstVisibleItem = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }

        // Request more items once the end of the list is visible
        if (!isLoading
                && (visibleItemCount + firstVisibleItem) >= totalItemCount)
        {
            // Raised before the callback so later scroll events don't request again. For example,
            // 6 visible items from position 14 of 20 give 20 ≥ 20 and trigger.
            isLoading = true;
            loadMoreListener.onLoadMore(null);
        }
    }

}
