/*
 * Shows photos as selectable tiles in a RecyclerView, each with an image, a description, a check
 * icon and an optional remove button. setPhotos copies the given list. onCreateViewHolder inflates
 * a row, and onBindViewHolder hands the photo at that position to PhotoViewHolder.bind. Taps flow
 * back through the SelectionListener: toggling a tile reports its position and new state, and the
 * cross button reports a removal. setPhotos does not notify the adapter, so refreshing the view
 * after a list change is left to the caller.
 */
package com.daltavex.video_public.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.CheckboxSelectItemView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdCheckboxSelectAdapter extends RecyclerView.Adapter<AdCheckboxSelectAdapter.PhotoViewHolder> {
    CheckboxSelectItemView.SelectionListener listener;
    List<AdBookingPhotoModel> photos;
    /**
     * Icons for the two checkbox states, supplied by the caller and shared by every row's holder.
     */
    Drawable checkedDrawable;
    Drawable uncheckedDrawable;

    public AdCheckboxSelectAdapter(CheckboxSelectItemView.SelectionListener listener, Drawable checkedDrawable, Drawable uncheckedDrawable) {
        this.listener = listener;
        this.checkedDrawable = checkedDrawable;
        this.uncheckedDrawable = uncheckedDrawable;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // The position is passed along so that later clicks on this holder can report which photo
        // they belong to.
        holder.bind(photos.get(position), position);

    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_checkbox_select_list_item, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setPhotos(List<AdBookingPhotoModel> photos) {
        // Copies into a fresh list so later changes to the caller's list do not alter what the
        // adapter shows; a null argument makes addAll throw NullPointerException.
        this.photos = new ArrayList<>();
        this.photos.addAll(photos);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setPhotos has been called.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the index, so a photo's id changes when items before it are removed.
        return position;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image)
        RoundedImageView image;

        @BindView(R.id.description_box)
        TextView descriptionBox;

        @BindView(R.id.loading_view)
        RelativeLayout loader;

        @BindView(R.id.check_box_checkbox)
        ImageView checkboxCheck;

        @BindView(R.id.cross_button)
        ImageView crossButton;

        /**
         * Local copy of the check state so a tap can toggle it without the model; it is set in
         * bind and flipped in onCheckboxClick.
         */
        private boolean selected;
        /**
         * Adapter position captured in bind and reported to the listener on clicks; it stays -1
         * until the holder is first bound.
         */
        int position = -1;

        public PhotoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(AdBookingPhotoModel photo, int position) {
            this.position = position;
            if(photo != null) {
                // The uploaded URL wins over the local path. With neither, Glide clears the image
                // so that a recycled row does not keep showing the previous photo.
                if(!TextUtils.isEmpty(photo.getUploadedUrl())) {
                    Glide.with(itemView.getContext())
                            .load(photo.getUploadedUrl())
                            .into(image);
                } else if(!TextUtils.isEmpty(photo.getPath())) {
                    Glide.with(itemView.getContext())
                            .load(photo.getPath())
                            .into(image);
                } else {
                    Glide.with(itemView.getContext()).clear(image);
                }

                image.setVisibility(View.VISIBLE);
                loader.setVisibility(View.INVISIBLE);
            } else {
                // A null photo shows the loading view in place of the image.
                image.setVisibility(View.INVISIBLE);
                loader.setVisibility(View.VISIBLE);
            }

            selected = photo.isSelected();
            if(photo.isSelected()) {
                checkboxCheck.setImageDrawable(checkedDrawable);
            } else {
                checkboxCheck.setImageDrawable(uncheckedDrawable);
            }

            descriptionBox.setText(photo.getDescription());
            // Only removable photos show the cross button; GONE also frees its layout space.
            if(photo.isRemovable()) {
                crossButton.setVisibility(View.VISIBLE);
            } else {
                crossButton.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the row's check state. Unchecking always goes through, but checking is refused,
         * with no change and no callback, when the listener reports the selection limit is
         * reached. Example: with selected false and the limit not reached, the icon becomes the
         * checked drawable, selected turns true and the listener gets (position, true).
         */
        @OnClick(R.id.checkbox_select_root)
        public void onCheckboxClick() {
            if(selected) {
                checkboxCheck.setImageDrawable(uncheckedDrawable);
            } else {
                if(listener.isSelectionLimitReached()) {
                    return;
                }
                checkboxCheck.setImageDrawable(checkedDrawable);
            }
            selected = !selected;
            listener.onPhotoSelectionChanged(position, selected);
        }

        /**
         * Reports the removal by position only; the adapter's own list is not changed here.
         */
        @OnClick(R.id.cross_button)
        public void onCross() {
            listener.onPhotoRemoved(position);
        }
    }

}
