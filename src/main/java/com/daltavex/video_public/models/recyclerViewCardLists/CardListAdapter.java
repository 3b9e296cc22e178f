package com.daltavex.video_public.models.recyclerViewCardLists;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered list of CardItems, creates each row through the factory, and binds a row by
 * casting its view to CardFormatter and then calling the factory's hook. Most add and remove paths
 * keep the first and last flags correct and notify the RecyclerView with FIRST or LAST payloads,
 * so that only the edge rows bind again. The ForNotify methods recompute the flags but send no
 * notification, so their callers must notify. A factory must be set before the adapter is attached
 * or creates views.
 */
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<CardItem> mItems = new ArrayList<>();
    protected CardItemFactory mItemViewFactory;


    public CardListAdapter(@Nullable CardItemFactory itemViewFactory) {
        if (itemViewFactory != null) {
            setItemViewFactory(itemViewFactory);
        }
    }

    public CardListAdapter() {
    }

    /**
     * Appends without touching the first and last flags, so both the new item and the old last
     * item keep their old flag values.
     */
    public void addItem(@NonNull CardItem item) {
        mItems.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Adds a new item at the end of the list
     *
     * @param item            the item to add to the list
     * @param refreshAllItems if false, the previous last item is updated so it is no longer marked as last
     */

    public void addItemAtBottom(@NonNull CardItem item, boolean refreshAllItems) {
        // Wraps the item in a one-element list so it takes the same flag and notify path as a
        // batch.
        List<CardItem> items = new ArrayList<>();
        items.add(item);
        addItemsAtBottom(items, refreshAllItems);
    }

    /**
     * Inserts without updating the flags; the position must lie between 0 and the size.
     */
    public void addItemAtPosition(@NonNull int position, @NonNull CardItem item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(@NonNull List<CardItem> items) {
        // Passes true, so the old last item gets no separate LAST payload notice.
        addItemsAtBottom(items, true);
    }

    public void addItemsAtBottom(@NonNull List<CardItem> items, boolean refreshAllItems) {
        if (items.isEmpty()) {
            return;
        }

        // The size before adding is the first new index. For example, 3 items plus 2 new ones
        // gives an inserted range starting at 3 with length 2, and the old last item is at 2.
        int itemCount = getItemCount();
        mItems.addAll(items);

        // Passing the old last item chains the flags: it loses its last flag, and the first new
        // item is not marked first.
        final CardItem previousLastItem = itemCount == 0 ? null : mItems.get(itemCount - 1);
        setItemPositionFlags(items, previousLastItem);

        // This runs only when there was an old last item and a full refresh was not asked for. It
        // binds that row again with LAST so it can drop its last styling.
        if (!refreshAllItems && itemCount > 0) {
            notifyItemUpdatedWithPayload(itemCount - 1, CARD_POSITIONS.LAST);
        }

        notifyItemRangeInserted(itemCount, items.size());
    }

    /**
     * Inserts at the index and recomputes every flag, with no notification.
     */
    public void addItemsAtPositionForNotify(@NonNull List<CardItem> items, int index) {
        mItems.addAll(index, items);
        setItemPositionFlags(mItems, null);
    }

    public void clear() {
        clear(false);
    }

    public CardItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    public List<CardItem> getItems() {
        return mItems;
    }

    /**
     * Returns -1 when the item is absent. It matches with equals, which CardItem does not
     * override, so the same instance must be passed.
     */
    public int getPosition(@NonNull CardItem item) {
        return mItems.indexOf(item);
    }

    public <T> void notifyItemUpdatedWithPayload(int position, T payload) {
        notifyItemChanged(position, payload);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Needs a factory to be set already.
        mItemViewFactory.onAttachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full bind path; the payload overload below falls back to this when its payload list is
        // empty.
        onBindViewHolder(holder, mItems.get(position), position);
    }

    /**
     * Forwards only non-empty payloads; an empty list does nothing here, unlike the overridden
     * variant.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, CardItem item, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            mItemViewFactory.onBindViewHolder(holder.itemView, item, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload means a partial rebind handled only by the factory. An empty list
        // goes to super, which runs the full bind.
        if (!payloads.isEmpty()) {
            mItemViewFactory.onBindViewHolder(holder.itemView, mItems.get(position), payloads);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position) {
        View view = holder.itemView;

        // A view that does not implement CardFormatter throws ClassCastException here. That
        // exception is caught and printed, so the factory hook below still runs.
        try {
            ((CardFormatter) view).formatData(item.getData());
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        mItemViewFactory.onBindViewHolder(view, item, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mItemViewFactory.createView(viewType);

        if (view != null) {
            // Full width, with the height taken from the content.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return new CardViewHolder(view);
    }

    public void removeItemAtPosition(int position) {
        if (position != RecyclerView.NO_POSITION) {
            mItems.remove(position);

            // If the removed item was last, the new last item is flagged and rebound. For example,
            // removing index 2 from 3 items leaves a size of 2, so index 1 becomes last.
            if (position == mItems.size() && position > 0) {
                mItems.get(position - 1).setLastItem(true);
                notifyItemUpdatedWithPayload(position - 1, CARD_POSITIONS.LAST);
            }

            notifyItemRemoved(position);

            // Removing the head makes the new item at index 0 first.
            if (position == 0 && !mItems.isEmpty()) {
                mItems.get(0).setFirstItem(true);
                notifyItemUpdatedWithPayload(0, CARD_POSITIONS.FIRST);
            }
        }
    }

    public void removeItemsFromPositionForNotify(@NonNull List<CardItem> items) {
        // Removes the items by equality and recomputes every flag, with no notification.
        mItems.removeAll(items);
        setItemPositionFlags(mItems, null);
    }

    /**
     * Walks the items in order. An item is first only when no previous item exists, each
     * predecessor loses its last flag, and the final item becomes last. For example, with a null
     * previous item, [A, B] gives A first and not last, and B last and not first. A non-null
     * previous item gets its last flag cleared and is not itself marked first.
     */
    protected void setItemPositionFlags(@NonNull List<? extends CardItem> items, CardItem previousItem) {
        for (CardItem item : items) {
            item.setFirstItem(previousItem == null);

            if (previousItem != null) {
                previousItem.setLastItem(false);
            }

            previousItem = item;
        }

        if (previousItem != null) {
            previousItem.setLastItem(true);
        }
    }

    public void setItemViewFactory(@NonNull CardItemFactory itemViewFactory) {
        mItemViewFactory = itemViewFactory;
    }

    public void setItems(@NonNull List<? extends CardItem> items) {
        setItems(items, true);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(@NonNull List<? extends CardItem> items, boolean shouldRefresh) {
        mItems.clear();
        mItems.addAll(items);
        // The flags are set on the passed list, whose elements are the same objects that are now
        // in mItems.
        setItemPositionFlags(items, null);
        if (shouldRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * When silent is true, the list empties with no notification, and the caller must notify.
     */
    public void clear(boolean silent) {
        mItems.clear();
        if (!silent) {
            notifyDataSetChanged();
        }
    }

    /**
     * Each pair holds a position and the payload sent with it.
     */
    public <T> void notifyItemUpdatedWithPayload(List<Pair<Integer, T>> listOfItemWithPayload) {
        for (Pair<Integer, T> data : listOfItemWithPayload) {
            notifyItemChanged(data.first, data.second);
        }
    }

    /**
     * Values sent as change payloads so a partial bind knows which edge changed.
     */
    public enum CARD_POSITIONS {
        FIRST,
        MID,
        LAST
    }


    /**
     * Plain holder. All binding goes through the item view and the factory.
     */
    protected static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
