/*
 * Lists polls under a fixed header row. Position 0 is always the header and the polls follow, so a
 * list index is the adapter position minus one. The header is inflated and localized once, when
 * its holder is created. Each poll row is a full-width PollView bound with its card and its
 * adapter position.
 */
package com.daltavex.video_public.ui.adapter;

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
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.customviews.PollView;

import java.util.List;

public class UserPollsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GenericCard> items;

    /**
     * Takes an adapter position: removeItem(3) drops list index 2 and animates row 3 away.
     */
    public void removeItem(int position) {
        items.remove(position - 1);
        notifyItemRemoved(position);
    }

    public void setItems(List<GenericCard> itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Uses the same offset as removeItem. Only the list changes and no notify call is made, so the
     * row keeps showing its old card until it is rebound.
     */
    public void replaceItem(GenericCard card, int position) {
        items.set(position - 1, card);
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the header, so a null or empty list still shows one row.
        int size = 1;
        if (items != null) {
            size += items.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == 1) {
            ((PollViewHolder) holder).bind(items.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for position 0 and gets the header. Any other
        // type gets a poll row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_polls_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            // The PollView is built in code, so it is given layout params here: full width and
            // content height.
            View view = new PollView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PollViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            headerTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.your_poll));
        }
    }

    public class PollViewHolder extends RecyclerView.ViewHolder {

        public PollViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Passes the adapter position, which counts the header, so the first poll gets 1.
         */
        public void bind(GenericCard poll) {
            ((PollView) itemView).bind(poll, getAdapterPosition());
        }
    }
}
