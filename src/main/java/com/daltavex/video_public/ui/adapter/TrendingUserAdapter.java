/*
 * Configures the paginated base adapter for trending user cards: it picks the row layout, builds
 * holders carrying the index callback, and derives each card's stable id. Binding a row only loads
 * the card's thumbnail URL into the image, with a placeholder for the loading, error and null-URL
 * cases.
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

public class TrendingUserAdapter extends PaginatedAdapter<GenericCard, TrendingUserAdapter.TrendingUserViewHolder> {

    public TrendingUserAdapter(IndexCallback<GenericCard> indexCallback) {
        super(indexCallback);
        // Turned on before any data is bound, so RecyclerView uses getStableId to keep track of
        // rows.
        setHasStableIds(true);
    }

    @Override
    protected TrendingUserViewHolder createItemHolder(View view, IndexCallback<GenericCard> indexCallback, int viewType) {
        return new TrendingUserViewHolder(view, indexCallback);
    }

    @Override
    protected long getStableId(GenericCard object) {
        // Two distinct ids whose hash codes collide map to the same stable id.
        return object.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.trending_user_list_item;
    }

    public class TrendingUserViewHolder extends ItemHolder<GenericCard> {
        @BindView(R.id.image_view)
        ImageView imageView;

        public TrendingUserViewHolder(@NonNull View itemView, IndexCallback<GenericCard> indexCallback) {
            super(itemView, indexCallback);
        }

        @Override
        protected void onBindItem(GenericCard object) {
            // Glide ties the request to the row view's context, and loading a new URL into the
            // same recycled ImageView replaces the previous request.
            Glide.with(itemView.getContext())
                    .load(object.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);

        }
    }
}
