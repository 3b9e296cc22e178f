/*
 * Shows the photos of an ad booking as rows, each with its image, an optional remove icon and an
 * optional note. The selected position, editability, note visibility, hint and a
 * PhotoActionListener are fixed at construction. The listener also supplies a value per position
 * that, when positive, caps the note's length. Note edits are written into the photo objects and
 * reported to the listener, and remove taps are reported by position; the list itself changes only
 * through setPhotos.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.UploadImagesItemView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class AdBookingPhotosAdapter extends RecyclerView.Adapter<AdBookingPhotosAdapter.PhotoViewHolder> {

    List<AdBookingPhotoModel> photos;
    /**
     * Compared with each position during binding to give that row its selected flag.
     */
    int selectedPosition;
    UploadImagesItemView.PhotoActionListener listener;
    boolean editable;
    boolean showNotes;
    String hint;

    public AdBookingPhotosAdapter(int selectedPosition, boolean editable, UploadImagesItemView.PhotoActionListener listener, String hint, boolean showNotes) {
        this.selectedPosition = selectedPosition;
        this.editable = editable;
        this.listener = listener;
        this.hint = hint;
        this.showNotes = showNotes;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // The listener must be non-null, since getPhotoIndex is called for every bound row.
        holder.bindPhoto(photos.get(position), selectedPosition==position, editable, listener.getPhotoIndex(position), hint, showNotes);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_booking_photo_list_item, parent,false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * The list is copied but its photo objects are shared, so note edits also reach the caller's
     * objects, while adding or removing items in the caller's list does not affect the adapter.
     * There is no change notification here, and a null argument throws from addAll.
     */
    public void setPhotos(List<AdBookingPhotoModel> photos) {
        this.photos = new ArrayList<>();
        this.photos.addAll(photos);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        RoundedImageView image;
        @BindView(R.id.cross_icon)
        ImageView crossIcon;
        @BindView(R.id.photo_notes)
        EditText photoNote;
        @BindView(R.id.loading_view)
        RelativeLayout loader;
        TextWatcher textWatcher;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPhoto(AdBookingPhotoModel adBookingPhoto, boolean selected, boolean editable, int index, String hint, boolean showNotes) {
            // Read-only rows hide the remove icon and show the note disabled in the placeholder
            // colour.
            if (!editable) {
                crossIcon.setVisibility(View.GONE);
                photoNote.setEnabled(false);
                photoNote.setTextColor(AppUtils.getColor(R.color.placeholder_text_color));
            } else {
                crossIcon.setVisibility(View.VISIBLE);
            }

            if (showNotes) {
                photoNote.setVisibility(View.VISIBLE);
            } else {
                photoNote.setVisibility(View.GONE);
            }


            // Without an uploaded URL the image keeps its space as INVISIBLE and the loader is
            // shown over it, so the row keeps its size until the image arrives.
            if (adBookingPhoto == null || TextUtils.isEmpty(adBookingPhoto.getUploadedUrl())) {
                image.setVisibility(View.INVISIBLE);
                loader.setVisibility(View.VISIBLE);
            } else {
                Glide.with(itemView.getContext())
                        .load(adBookingPhoto.getUploadedUrl())
                        .into(image);
                image.setVisibility(View.VISIBLE);
                loader.setVisibility(View.INVISIBLE);
            }
            // The previous watcher is removed before the new text is set, and the new one is added
            // only after setText, so filling a recycled row never runs saveDescription as if the
            // user had typed.
            if (textWatcher != null) {
                photoNote.removeTextChangedListener(textWatcher);
            }
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    saveDescription(TextUtils.isEmpty(s) ? "" : s.toString());
                }
            };

            // A positive value limits the length of the note
            if (index > 0) {
                InputFilter[] filterArray = new InputFilter[] {new InputFilter.LengthFilter(index)};
                photoNote.setFilters(filterArray);
            }

            // Falls back to the localized booking photo description when no hint was given.
            photoNote.setHint(TextUtils.isEmpty(hint) ? AppUtils.getLocalizedString(itemView.getContext(), R.string.booking_photo_description) : hint);

            photoNote.setText(adBookingPhoto.getDescription());
            photoNote.addTextChangedListener(textWatcher);
        }

        @OnClick(R.id.cross_icon)
        public void onCrossBtClicked() {
            // The position may be NO_POSITION (-1) during a layout change, and it is passed to the
            // listener unchanged.
            int position = getAdapterPosition();
            listener.onRemove(position);
        }

        /**
         * Writes the note into the model only when the position is inside the list, but reports it
         * to the listener for any position, including -1.
         */
        public void saveDescription(String description) {
            int position = getAdapterPosition();
            if (!AppUtils.isCollectionEmpty(photos) && position >= 0 && position < photos.size()) {
                AdBookingPhotoModel adBookingPhoto = photos.get(position);
                adBookingPhoto.setDescription(description);
            }
            listener.onDescriptionChange(position, description);
        }
    }
}
