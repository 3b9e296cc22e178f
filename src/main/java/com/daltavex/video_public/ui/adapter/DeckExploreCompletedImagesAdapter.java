/*
 * Shows each URL in a finite list of card thumbnails as one image row, in list order. setImageUrls
 * replaces the list and redraws. getItemCount treats a null list as empty, and each holder loads a
 * non-empty URL with Glide.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class DeckExploreCompletedImagesAdapter extends RecyclerView.Adapter<DeckExploreCompletedImagesAdapter.DeckCoverImagesViewHolder> {

    List<String> imageUrls;

    @Override
    public void onBindViewHolder(@NonNull DeckCoverImagesViewHolder holder, int position) {
        // Safe only because getItemCount bounds positions to the list size.
        holder.bind(imageUrls.get(position));
    }

    @Override
    public DeckCoverImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deck_explore_list_card_image, parent, false);
        return new DeckCoverImagesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero while no URLs are set, so onBindViewHolder never runs on a null list.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public class DeckCoverImagesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;

        public DeckCoverImagesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(String imageUrl) {
            // Null or empty URLs skip loading, which leaves the previous image in a recycled row.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .into(imageView);
            }
        }
    }
}
