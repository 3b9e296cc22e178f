/*
 * setMedia replaces the list and redraws every row, and each row loads its item's Uri into the
 * image with Glide. The listener is copied into each holder when the holder is created. So
 * setListener must run before rows are created, or those holders keep whatever value the adapter
 * had then.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.GalleryMedia;

import java.util.LinkedList;
import java.util.List;

import app.cards.callbacks.GalleryMediaCallback;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

/**
 * Flat grid of GalleryMedia thumbnails. Taps go to the GalleryMediaCallback.
 */
public class GalleryMediaAdapter extends RecyclerView.Adapter<GalleryMediaAdapter.MediaVideoHolder> {
    /**
     * Null until setMedia is called, which getItemCount reports as zero rows.
     */
    List<GalleryMedia> media;
    private GalleryMediaCallback listener;

    @Override
    public void onBindViewHolder(@NonNull @NotNull GalleryMediaAdapter.MediaVideoHolder holder, int position) {
        holder.bind(media.get(position));
    }

    @NonNull
    @NotNull
    @Override
    public GalleryMediaAdapter.MediaVideoHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // The adapter's current listener is captured here, once per holder.
        return new GalleryMediaAdapter.MediaVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_media_list_item, parent, false), listener);
    }

    @Override
    public int getItemCount() {
        return media == null ? 0 : media.size();
    }

    public void setListener(GalleryMediaCallback packageCallback) {
        this.listener = packageCallback;
    }

    public void setMedia(LinkedList<GalleryMedia> media) {
        this.media = media;
        notifyDataSetChanged();
    }

    public static class MediaVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image)
        ImageView imageView;

        private GalleryMedia item;
        /**
         * Fixed at construction; later setListener calls on the adapter do not reach existing
         * holders.
         */
        private GalleryMediaCallback listener;

        public MediaVideoHolder(@NonNull @NotNull View itemView, GalleryMediaCallback listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(GalleryMedia galleryMedia) {
            this.item = galleryMedia;
            Glide.with(itemView.getContext())
                    .load(item.getUri())
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Reports the item from the most recent bind, so a recycled holder reports its current
            // row.
            listener.onGalleryMediaSelected(item);
        }
    }
}
