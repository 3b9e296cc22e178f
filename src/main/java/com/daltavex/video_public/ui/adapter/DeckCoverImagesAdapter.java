/*
 * Shows deck cover images in a RecyclerView that scrolls as if it had no end, by mapping each
 * position back onto the image list. setImagePaths and its alias setImageUrls replace the list and
 * redraw. Each holder loads a non-empty path with Glide.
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

public class DeckCoverImagesAdapter extends RecyclerView.Adapter<DeckCoverImagesAdapter.DeckCoverImagesViewHolder> {

    List<String> imagePaths;

    @Override
    public void onBindViewHolder(@NonNull DeckCoverImagesViewHolder holder, int position) {
        // The position wraps using modulo over the list size. With 3 paths, position 7 shows index
        // 1.
        int imagePath = position % imagePaths.size();
        holder.bind(imagePaths.get(imagePath));
    }

    @Override
    public DeckCoverImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deck_cover_image_item, parent, false);
        return new DeckCoverImagesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Practically endless list; positions wrap around the image list
        return Integer.MAX_VALUE;
    }

    /**
     * Same as setImagePaths; it gives this adapter the setter name that
     * DeckExploreCompletedImagesAdapter uses.
     */
    public void setImageUrls(List<String> imageUrls) {
        setImagePaths(imageUrls);
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    public class DeckCoverImagesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;

        public DeckCoverImagesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(String imagePath) {
            // A null or empty path skips loading, so the ImageView keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(itemView.getContext())
                    .load(imagePath)
                    .into(imageView);
            }
        }
    }
}
