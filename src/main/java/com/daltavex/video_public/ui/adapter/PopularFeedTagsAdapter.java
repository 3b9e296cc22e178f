/*
 * Lists popular feed tags as pill-shaped rows and keeps one selected position. The selected row
 * gets a filled background, white text and no new label. Other rows get a white, bordered
 * background and show the new label when the tag is flagged new. A tap selects the row, redraws
 * the list and reports the tag to the IndexCallback. selectTag changes the selection from code and
 * reports it only when no pagination key is given.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemHolder;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.customviews.GradientShape;

import app.cards.callbacks.IndexCallback;

public class PopularFeedTagsAdapter extends PaginatedAdapter<SearchTag, PopularFeedTagsAdapter.PopularHashTagViewModel> {
    /**
     * Starts at 0, so the first tag is drawn selected before any tap.
     */
    private int selectedPosition = 0;
    /**
     * The same callback given to super, kept here so selectTag can report a selection directly.
     */
    private IndexCallback<SearchTag> listener2;


    public PopularFeedTagsAdapter(IndexCallback<SearchTag> listener) {
        super(listener);
        this.listener2 = listener;
    }

    /**
     * layoutPos is the position captured when the row was last bound. The old selected row gets no
     * single-item notify, but the final notifyDataSetChanged redraws every row, which clears its
     * highlight.
     */
    private void onItemClicked(int layoutPos, RecyclerView.ViewHolder itemViewHolder, View view) {
        selectedPosition = layoutPos;
        notifyItemChanged(layoutPos);
        // Both calls name the same row, because selectedPosition was just set to layoutPos.
        notifyItemChanged(selectedPosition);
        ((PopularHashTagViewModel) itemViewHolder).notifySelected();


        notifyDataSetChanged();

    }

    @Override
    protected PopularHashTagViewModel createItemHolder(View view, IndexCallback<SearchTag> listener, int viewType) {
        return new PopularHashTagViewModel(view, listener);
    }

    @Override
    protected long getStableId(SearchTag item) {
        // Equal tag strings give equal ids, so two entries with the same tag share a stable id.
        return item.getTag().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.popular_hashtag_list_item;
    }

    public class PopularHashTagViewModel extends ItemHolder<SearchTag> {
        @BindView(R.id.display_name)
        TextView displayNameTv;;
        @BindView(R.id.new_label)
        TextView newLabel;;
        private SearchTag tag;
        IndexCallback<SearchTag> listener3;


        public PopularHashTagViewModel(@NonNull View itemView, IndexCallback<SearchTag> listener) {
            super(itemView, listener);

            this.listener3 = listener;
        }


        @Override
        protected void onBindItem(SearchTag item) {
            // Text colour follows the selection: white on the filled selected pill, perf_black on
            // the white pills.
            if (getPosition() == selectedPosition) {
                displayNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            } else {
                displayNameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));

            }
            this.tag = item;
            displayNameTv.setText(tag.getName());
        }

        public void notifySelected() {
            // Reports the tag from the last onBindItem, with the holder's current adapter
            // position, to the callback given at construction.
            listener3.onIndexed(tag, getAdapterPosition());
        }

    }

    /**
     * Moves the selection from code and redraws both the old and the new row. pos must index an
     * existing tag, because items.get runs unconditionally. The callback fires only for a null or
     * empty paginationKey: selectTag(2, null) reports items.get(2), while selectTag(2, "k") only
     * redraws.
     */
    public void selectTag(int pos, String paginationKey) {
        int prevSelectedPosition = selectedPosition;
        selectedPosition = pos;
        notifyItemChanged(prevSelectedPosition);
        notifyItemChanged(selectedPosition);
        SearchTag tag = items.get(selectedPosition);
        if (listener2 != null && TextUtils.isEmpty(paginationKey)) {
            listener2.onIndexed(tag, selectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loader row has no tag to bind; it is shown as inflated.
        if (!(holder instanceof PopularHashTagViewModel)) {
            return;
        }
        // The selected row always hides its new label.
        if (this.selectedPosition == position) {
            ((PopularHashTagViewModel) holder).newLabel.setVisibility(View.GONE);
            holder.itemView.setBackground(GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(70)).setFillColor(R.color.header_feed_clicked).build());
        } else {

            // getBindingAdapter returns null for a holder no longer attached to an adapter. The
            // label's visibility is then left as it was.
            if (holder.getBindingAdapter() != null) {
                SearchTag searchTag = ((PopularFeedTagsAdapter) holder.getBindingAdapter()).getItems().get(position);
                ((PopularHashTagViewModel) holder).newLabel.setVisibility(searchTag.isNew() ? View.VISIBLE : View.GONE);
            }
            holder.itemView.setBackground(GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxInt(70)).setFillColor(R.color.white).setStroke(1, R.color.header_feed_border).build());
        }
        // The click listener is replaced on every bind so that it captures this bind's position.
        holder.itemView.setOnClickListener((v) -> {
            onItemClicked(position, holder, v);
        });
        // The base bind runs after the background and label are set.
        super.onBindViewHolder(holder, position);
    }
}
