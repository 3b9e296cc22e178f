/*
 * Shows a list of text rows, such as menu options, and runs the callback held by each item when
 * its text is tapped. setItems replaces the whole list and redraws every row. Each bind colours
 * the text: the accent colour for the selected item, and otherwise a light grey in night mode or a
 * dark colour in day mode. The click handler is attached on every bind and captures that bind's
 * item and position.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import java.util.List;

import app.cards.callbacks.IndexCallback;

public class BottomViewItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null before setItems; getItemCount then returns 0, so no rows are bound.
     */
    List<BottomViewItem> items;

    public void setItems(List<BottomViewItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the current list are skipped instead of failing.
        if (items == null || position >= items.size() || position < 0) return;
        if (holder instanceof BottomViewItemViewHolder) {
            ((BottomViewItemViewHolder) holder).bind(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_view_item_view, parent, false);
        return new BottomViewItemViewHolder(view);
    }

    public class BottomViewItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bottom_view_text)
        TextView bottomViewText;

        public BottomViewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(BottomViewItem item, int position) {
            bottomViewText.setText(item.getText());
            // Selection takes priority over the night/day check, so a selected item always uses
            // the accent colour.
            if (item.selected) {
                bottomViewText.setTextColor(AppUtils.getColor(R.color.colorAccent));
            } else {
                // The night bit of the context's uiMode decides between the fixed light grey and
                // the perf_black colour resource.
                if ((itemView.getContext().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    bottomViewText.setTextColor(Color.parseColor("#ececec"));
                } else {
                    bottomViewText.setTextColor(AppUtils.getColor(R.color.perf_black));
                }
            }
            // The listener is replaced on each bind, so a recycled row calls the callback of the
            // item it shows now and passes that item's position.
            bottomViewText.setOnClickListener(view -> onItemClick(item, position, view));
        }

        private void onItemClick(BottomViewItem item, int position, View view) {
            item.getCallback().onIndexed(null, position);
        }
    }

    /**
     * Holds one row's text, its selected state and its tap callback. Only text, selected and
     * callback are read by this adapter; title is stored but never displayed here.
     */
    public static class BottomViewItem {

        public String title;
        public String text;
        boolean selected;
        IndexCallback<Void> callback;

        public BottomViewItem(String title, String text, boolean selected, IndexCallback<Void> callback) {
            this.title = title;
            this.text = text;
            this.selected = selected;
            this.callback = callback;
        }

        public String getText() {
            return text;
        }

        public IndexCallback<Void> getCallback() {
            return callback;
        }
    }
}
