package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.callbacks.IndexCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import app.adapter.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Modified RecyclerView adapter with infinite scroll capabilities
 *
 * @param <L> Type of RecyclerView item in List
 * @param <T> Type of RecyclerView item in view
 */
public abstract class PaginatedAdapter<L, T extends ItemHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows are type 0, and the single trailing loader row is type 1.
     */
    private static int itemViewType = 0;
    private static int loaderViewType = 1;

    protected List<L> items;
    private final IndexCallback<L> listener;

    private boolean hasMore = false;

    public PaginatedAdapter(IndexCallback<L> listener) {
        this.listener = listener;
    }

    /**
     * If a loader row was showing and hasMore turns false, it is removed before the insert. For 5
     * items plus the loader, appending 3 with hasMore false removes row 5 and then inserts rows 5
     * to 7. A loader row that was not showing (no items yet, or hasMore false) and is now due is
     * inserted after the new items.
     */
    public void appendItems(List<L> list, boolean hasMore) {
        boolean loaderShown = items != null && this.hasMore;
        if (items == null) {
            items = new ArrayList<>();
        }
        if (!hasMore && loaderShown) {
            notifyItemRemoved(items.size());
        }
        this.hasMore = hasMore;
        int startIndex = items.size();
        if (!AppUtils.isCollectionEmpty(list)) {
            items.addAll(list);
            notifyItemRangeInserted(startIndex, list.size());
        }
        if (hasMore && !loaderShown) {
            notifyItemInserted(items.size());
        }
    }

    /**
     * Sets hasMore to true, so the count becomes 1 (the loader only) unless items is still null,
     * in which case it stays 0.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        hasMore = true;
        notifyDataSetChanged();
    }

    public List<L> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself; later appends modify that same list.
     */
    public void setItems(List<L> list, boolean hasMore) {
        this.items = list;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * The item count, plus one loader row while hasMore is true. A null list gives 0.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        int size = items.size();
        if (hasMore) {
            size++;
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        // Fixed id for the loader row
        if (getItemViewType(position) == loaderViewType) {
            // A fixed id for the loader row; getStableId must never return the same value.
            return 89900;
        }
        return getStableId(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, which is 0 while items is null.
        if (position == items.size()) {
            return loaderViewType;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == itemViewType) {
            ((ItemHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == loaderViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_list_pagination_loader, parent, false);
            // The loader row reuses FollowersAdapter's loader holder and is never bound.
            return new FollowersAdapter.LoadingViewHolder(view);
        } else {
            return createItemHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false), listener, viewType);
        }
    }

    protected abstract T createItemHolder(View view, IndexCallback<L> callback, int viewType);

    protected abstract long getStableId(L item);

    protected abstract int getItemLayout(int viewType);
}
