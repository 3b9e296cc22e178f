package com.daltavex.video_public.models.recyclerViewCardLists;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Creates item views for CardListAdapter from a stored context, and gets per-item bind callbacks
 * after the adapter has formatted each view. The base class creates no views, so any use needs a
 * subclass that overrides createItemView. The adapter passes itself a RecyclerView on attach, and
 * that RecyclerView is kept for subclasses.
 */
public class CardItemFactory {
    @NonNull
    private final Context mContext;
    protected RecyclerView mRecyclerView;
    public CardItemFactory(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    protected View createItemView(@NonNull Context context, int viewType) {
        throw new IllegalArgumentException(String.format("Unknown view type: %d", viewType));
    }

    @Nullable
    public View createView(int viewType) {
        return createItemView(mContext, viewType);
    }

    /**
     * Converts a dimension resource to whole pixels with the stored context.
     */
    public int getDimenPx(int resId) {
        return mContext.getResources().getDimensionPixelSize(resId);
    }

    public void onAttachToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * No-op hook. The adapter calls it only with a non-empty payload list, such as a
     * CARD_POSITIONS value.
     */
    protected void onBindViewHolder(@NonNull View itemView, @Nullable CardItem data, @NonNull List<Object> payloads) {
    }

    /**
     * No-op hook called after every full bind, once the view has formatted the item's data.
     */
    protected void onBindViewHolder(@NonNull View itemView, @Nullable CardItem data, int position) {
    }

}
