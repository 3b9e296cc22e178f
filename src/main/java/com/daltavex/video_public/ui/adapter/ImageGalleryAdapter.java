/*
 * Shows device images from a MediaStore cursor as thumbnails and hands the picked image's file
 * path to a callback. bindCursor receives each cursor row and forwards it to the holder. The
 * holder reads the path and id and loads a center-cropped thumbnail from the content URI built
 * from the id. On a tap it reports the path and position through onProgressText. When
 * AppUtils.isAndroid10() holds, the image is first copied into the video cache dir behind a wait
 * dialog, and the copy's path is reported instead.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;

import java.io.File;
import java.io.InputStream;

import app.media.AppLogger;
import app.media.CursorRecyclerAdapter;

public class ImageGalleryAdapter extends CursorRecyclerAdapter {

    public ImageGalleryAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // onCreateViewHolder only makes ImageViewHolder, so every holder created here passes this
        // check.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(cursor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.imageView)
        ImageView imageView;

        private String imagePath;
        private int imageId;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Cursor cursor) {
            // DATA gives the file path. Unlike getColumnIndexOrThrow below, getColumnIndex returns
            // -1 when the column is absent.
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            // The thumbnail loads from the content URI built from the id, not from the file path.
            Uri originalUri = ContentUris.withAppendedId(AppUtils.getImageContentUri(), imageId);

            ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(originalUri)
                    .centerCrop())
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            try {

                if (callback != null) {

                    // Copy the picked image into the app cache so it can be read by path
                    if (AppUtils.isAndroid10()) {
                        if (itemView.getContext() instanceof AppCompatActivity) {
                            ActivityUtils.showDialogFragment((AppCompatActivity) itemView.getContext(),
                                    AppUtils.getLocalizedString(itemView.getContext(), R.string.please_wait));
                        }
                        try {

                        // Keeps the original extension, so a path ending in "photo.jpg" gives
                        // ".jpg". If the path has no dot, lastIndexOf returns -1, substring
                        // throws, and the outer catch logs the error.
                        String extension = imagePath.substring(imagePath.lastIndexOf("."));
                        // Putting the current time in milliseconds in the name keeps repeated
                        // picks from overwriting one another.
                        String cachedPath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator +
                                System.currentTimeMillis() + "_tempFile" + extension;

                        Uri originalUri = ContentUris.withAppendedId(AppUtils.getImageContentUri(), imageId);
                        InputStream inputStream = itemView.getContext().getContentResolver().openInputStream(originalUri);

                        File cachedFile = AppUtils.writeStreamToFile(inputStream, cachedPath);

                        // If the copy returns null, the original path is kept and reported.
                        if (cachedFile != null) {
                            imagePath = cachedFile.getAbsolutePath();
                        }

                        } finally {
                            // This runs in finally, so the wait dialog is dismissed even when
                            // opening or copying the stream throws.
                            if (itemView.getContext() instanceof AppCompatActivity) {
                                ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                            }
                        }
                    }

                    callback.onProgressText(getAdapterPosition(), imagePath);
                }
            } catch (Exception e) {
                // Any failure before the callback is logged and the pick is dropped, so the tap
                // has no visible result.
                AppLogger.logException(e);
            }
        }
    }
}
