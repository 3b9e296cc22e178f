/*
 * Holds one list entry's data, the view type the adapter creates its view with, and first and last
 * flags that the adapter derives from the item's place in the list.
 */
package com.daltavex.video_public.models.recyclerViewCardLists;

import androidx.annotation.Nullable;

public class CardItem<T> {
    @Nullable
    protected T mData;
    protected int mViewType;
    /**
     * Both flags stay false until CardListAdapter.setItemPositionFlags runs; in a one-item list
     * both become true.
     */
    protected boolean mFirstItem;
    protected boolean mLastItem;

    /**
     * Leaves the view type at 0, the int default.
     */
    public CardItem(@Nullable T data) {
        mData = data;
    }

    public CardItem(@Nullable T data, int viewType) {
        mData = data;
        mViewType = viewType;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean hasNullData() {
        return mData == null;
    }

    public boolean isFirstItem() {
        return mFirstItem;
    }

    public boolean isLastItem() {
        return mLastItem;
    }

    public void setData(@Nullable T data) {
        mData = data;
    }

    public void setFirstItem(boolean firstItem) {
        mFirstItem = firstItem;
    }

    public void setLastItem(boolean lastItem) {
        mLastItem = lastItem;
    }

    public final void setViewType(int viewType) {
        mViewType = viewType;
    }
}
