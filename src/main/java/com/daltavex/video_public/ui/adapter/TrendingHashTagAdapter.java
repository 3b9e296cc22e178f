/*
 * Gives the paginated base adapter what it needs for trending hashtag cards: which row layout to
 * inflate, how to build a holder that carries the index callback, and a stable id for each card.
 * Each holder only loads the card's thumbnail into its image view.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.GenericCard;

import app.adapter.ItemHolder;
import app.cards.callbacks.IndexCallback;
import com.bumptech.glide.Glide;

public class TrendingHashTagAdapter extends PaginatedAdapter<GenericCard, TrendingHashTagAdapter.TrendingHashTagViewHolder> {


    public TrendingHashTagAdapter(IndexCallback<GenericCard> indexCallback) {
        super(indexCallback);
        // Stable ids let RecyclerView match rows across data changes, and getStableId supplies
        // them.
        setHasStableIds(true);
    }

    @Override
    protected TrendingHashTagViewHolder createItemHolder(View view, IndexCallback<GenericCard> indexCallback, int viewType) {
        return new TrendingHashTagViewHolder(view, indexCallback);
    }

    @Override
    protected long getStableId(GenericCard object) {
        // Widens the id's int hash code to long, so two different ids with equal hashes share one
        // stable id. getId must be non-null.
        return object.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.trending_hashtag_list_item;
    }

    public class TrendingHashTagViewHolder extends ItemHolder<GenericCard> {
        @BindView(R.id.image_view)
        ImageView imageView;

        public TrendingHashTagViewHolder(@NonNull View itemView, IndexCallback<GenericCard> indexCallback) {
            super(itemView, indexCallback);
        }

        @Override
        protected void onBindItem(GenericCard object) {
            // The same placeholder drawable shows while loading, when loading fails, and when the
            // thumbnail URL is null.
            Glide.with(itemView.getContext())
                    .load(object.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);

        }
    }
}
