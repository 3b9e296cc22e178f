/*
 * Lists booking template groups by name and reports a tap as the tapped group plus its index.
 * Callers supply the data through setGroups and the callback through setListener. Each holder
 * remembers the group and position it was last bound to, and its click handler passes both to the
 * callback.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.BookingTemplateGroups;

import java.util.List;

import app.cards.callbacks.IndexCallback;

public class TemplateGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<BookingTemplateGroups.BookingGroup> groups;
    /**
     * Must be set before any row can be tapped, because onItemClicked calls it without a null
     * check.
     */
    IndexCallback<BookingTemplateGroups.BookingGroup> listener;

    public void setGroups(List<BookingTemplateGroups.BookingGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(IndexCallback<BookingTemplateGroups.BookingGroup> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bounds and type checks turn this into a no-op for an out-of-range position or a
        // different holder type. groups is assumed to be non-null here, since a null list makes
        // getItemCount report zero rows.
        if (position < groups.size() && position >=0 && holder instanceof TemplateBookingViewHolder) {
            ((TemplateBookingViewHolder) holder).bind(groups.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_group_list_item, parent, false);
        return new TemplateBookingViewHolder(view);
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's listener field.
     */
    public class TemplateBookingViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.text)
        TextView textTv;
        /**
         * The index sent on click is the one captured at bind time, not looked up again when the
         * tap happens.
         */
        int position;

        BookingTemplateGroups.BookingGroup group;

        public TemplateBookingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bind(BookingTemplateGroups.BookingGroup group, int position) {
            this.group = group;
            this.position = position;
            textTv.setText(group.getName());
        }

        @OnClick(R.id.text)
        public void onItemClicked() {
            // Reports the group and position from the most recent bind call.
            listener.onIndexed(group, position);
        }
    }
}
