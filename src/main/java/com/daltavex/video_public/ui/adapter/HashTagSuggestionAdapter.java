/*
 * Shows hashtag suggestion strings in a RecyclerView and reports taps to a HostCallback.
 * setSuggestions replaces the list and redraws every row. onBindViewHolder hands each string and
 * the adapter's callback to a holder, which picks the shown text and bottom padding from its
 * adapter position. A tap sends the shown text and the position back through onHostAction.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;

import app.cards.callbacks.HostCallback;

import java.util.List;

public class HashTagSuggestionAdapter extends RecyclerView.Adapter<HashTagSuggestionAdapter.HashTagViewHolder> {

    /**
     * Held by reference as passed in. It stays null until setSuggestions is called, and
     * getItemCount counts null as zero rows.
     */
    List<String> suggestions;

    HostCallback clickListener;

    public HashTagSuggestionAdapter(HostCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(HashTagViewHolder holder, int position) {
        holder.bind(suggestions.get(position), clickListener);
    }

    @Override
    public HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hash_tag_suggestion_list_item, parent, false);
        return new HashTagViewHolder(view);
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.suggestion_text)
        TextView suggestionTv;

        private String tag;

        private int basePaddingBottom;

        private HostCallback clickListener;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Records the layout's own bottom padding once so that bind can reset to it. If bind
            // read the current padding instead, a reused holder would gain another 2dp on each
            // bind.
            basePaddingBottom = suggestionTv.getPaddingBottom();
            itemView.setOnClickListener(this);
        }

        public void bind(String tag, HostCallback clickListener) {
            this.clickListener = clickListener;

            // The first two entries are shown as they are, the rest get a "#" prefix
            if (getAdapterPosition() == 0 || getAdapterPosition() == 1) {
                this.tag = tag;
            } else {
                this.tag = "#" + tag;
            }

            // Position 1 gets 2dp of extra bottom padding. Every other position is reset to the
            // base, because a recycled holder may still carry the extra padding.
            if (getAdapterPosition() == 1) {
                suggestionTv.setPadding(suggestionTv.getPaddingLeft(), suggestionTv.getPaddingTop(), 
                        suggestionTv.getPaddingRight(), basePaddingBottom + AppUtils.dpToPxInt(2));
            } else {
                suggestionTv.setPadding(suggestionTv.getPaddingLeft(), suggestionTv.getPaddingTop(),
                        suggestionTv.getPaddingRight(), basePaddingBottom);
            }

            suggestionTv.setText(this.tag);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // tag holds the shown text, so positions 2 and up report the "#"-prefixed form.
                // For example, "news" is reported as "#news".
                clickListener.onHostAction(tag, getAdapterPosition());
            }
        }
    }
}
