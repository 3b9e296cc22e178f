/*
 * Adds section headers to a RecyclerView adapter by keeping a sorted map from adapter positions to
 * header markers. setItems rebuilds the map from the subclass's getHeaderIndex. Every adapter
 * position is then translated to a header ordinal or a data index before binding. View type 0
 * selects the header holder and type 1 the item holder.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class HeaderAwareAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;

    // Adapter positions that show a header
    private Map<Integer, Header> headers = new TreeMap<>();

    /**
     * Subtracts the headers that come before the position. Because keys are ascending, the loop
     * can stop at the first header at or after it. With headers at 0, 3 and 7, position 4 gives 4
     * - 2 = item 2, and position 8 gives 8 - 3 = item 5.
     */
    private int getDataPosition(int visualIndex) {
        int dataIndex = 0;

        Set<Integer> headerIndexes = headers.keySet();

        for(int headerIndex : headerIndexes) {
            if (visualIndex > headerIndex) {
                dataIndex++;
            } else {
                break;
            }
        }

        return visualIndex - dataIndex;
    }

    /**
     * For a header position, counts the headers before it, which is that header's zero-based
     * ordinal: the header at 7 in the map {0, 3, 7} gets 2.
     */
    private int getHeaderCount(int position) {
        int headerCount = 0;

        Set<Integer> headerIndexes = headers.keySet();
        for(int headerIndex : headerIndexes) {
            if (position > headerIndex) {
                headerCount++;
            } else {
                break;
            }
        }

        return headerCount;
    }

    private boolean isHeaderPosition(int position) {
        if (headers.containsKey(position)) {
            return true;
        } else {
            return false;
        }
    }

    protected abstract int getHeaderIndex(int position);

    /**
     * getHeaderIndex must number groups 0, 1, 2 and so on in item order. A header is added
     * whenever an item's key differs from the running group count, and each header shifts later
     * positions by one. For the keys 0,0,1,1,1,2, headers land at 0, 2+1=3 and 5+2=7.
     */
    private void buildHeaderMap() {
        int headerIndex = -1;
        for(int i=0;i<items.size();i++) {
            int headerKey = getHeaderIndex(i);
            if (headerIndex != -1 && headerIndex == headerKey) {
                headers.get(i);
            } else {
                headerIndex++;
                headers.put(i + headerIndex, new Header(i));
            }
        }
    }

    /**
     * Clearing first keeps headers from an earlier list out of the rebuilt map; items must be
     * non-null here.
     */
    public void setItems(List<T> items) {
        this.items = items;
        headers.clear();
        buildHeaderMap();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list is set; otherwise it counts the items plus one extra row per
        // header.
        return items == null ? 0 : items.size() + headers.size();
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup);

    // 0 is a header, 1 is an item
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup);

    protected abstract void bindHeader(@NonNull RecyclerView.ViewHolder viewHolder, int position);

    protected abstract void bindItem(@NonNull RecyclerView.ViewHolder viewHolder, int position);

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return createHeaderViewHolder(parent);
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            int headerCount = getHeaderCount(position);
            bindHeader(holder, headerCount);
        } else {
            bindItem(holder, getDataPosition(position));
        }
    }

    public static class Header<T> {
        int position;

        public Header(int position) {
            this.position = position;
        }
    }
}
