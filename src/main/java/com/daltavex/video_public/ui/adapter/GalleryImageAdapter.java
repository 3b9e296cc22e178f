/*
 * Shows device images from a MediaStore cursor as a grid of micro thumbnails.
 * CursorRecyclerAdapter hands each holder and the cursor to bindCursor. There each holder reads
 * the image id and file path and starts a ThumbnailLoadTask, which fetches the thumbnail off the
 * main thread and returns it through BitmapListener. On a tap the holder passes its position and a
 * file path to callback. When AppUtils.isAndroid10 is true, it first copies the image content into
 * a temporary file in the video cache folder behind a please-wait dialog, then reports that file's
 * path.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import app.media.AppLogger;
import app.media.CursorRecyclerAdapter;

public class GalleryImageAdapter extends CursorRecyclerAdapter {

    public GalleryImageAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Only ImageViewHolder rows are bound; onCreateViewHolder creates only that type.
        if(holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = ((ImageViewHolder)holder);
            viewHolder.bind(cursor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gallery_item, parent, false);
        return new ImageViewHolder(v);
    }

    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private BitmapListener listener;
        /**
         * A weak reference so a pending load does not keep the Context alive; if it has been
         * collected, the task returns null.
         */
        private WeakReference<Context> contextRef;
        private long imageId;

        public ThumbnailLoadTask(BitmapListener listener, Context context, Long imageId) {
            this.listener = listener;
            this.contextRef = new WeakReference<>(context);
            this.imageId = imageId;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Requests the MICRO_KIND thumbnail for imageId, with no decode options.
            return contextRef.get() == null ? null : MediaStore.Images.Thumbnails.getThumbnail(
                    contextRef.get().getContentResolver(),
                    imageId,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    null
            );
        }

        /**
         * AsyncTask calls onPostExecute on the main thread, and only for tasks that were not
         * cancelled, so the listener can set the ImageView directly.
         */
        @Override
        protected void onPostExecute(Bitmap mBitmap) {
            super.onPostExecute(mBitmap);
            if(listener != null) {
                listener.onBitmapLoaded(mBitmap);
            }
        }
    }


    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BitmapListener {

        @BindView(R.id.imageView)
        ImageView thumbnail;
        /**
         * File path from the DATA column; the Android 10 branch of onClick overwrites it with the
         * temporary copy's path.
         */
        String path;
        /**
         * Image _ID read as int, used to build the content Uri for the copy.
         */
        int imageId;

        ThumbnailLoadTask loadTask;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            thumbnail.setImageBitmap(bitmap);
        }

        public void bind(Cursor cursor) {
            // The recycled view is cleared first so the previous row's thumbnail does not show
            // while the new one loads.
            thumbnail.setImageBitmap(null);
            // A task still running for this holder's previous row is cancelled so its bitmap is
            // not delivered to this row.
            if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            // The thumbnail is requested with _ID read as a long; the same column is read again
            // below as an int into imageId.
            loadTask = new ThumbnailLoadTask(this, thumbnail.getContext(), cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
            loadTask.execute();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
        }

        @Override
        public void onClick(View v) {
            try {
                if(callback == null) return;

                // copy the image into a temporary file and use that path
                if(AppUtils.isAndroid10()) {
                    if(itemView.getContext() instanceof AppCompatActivity) {
                        ActivityUtils.showDialogFragment((AppCompatActivity) itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.please_wait));
                    }
                    // The extension includes the dot, e.g. "/x/IMG_1.jpg" gives ".jpg". With no
                    // dot, lastIndexOf returns -1, substring throws, and the catch below handles
                    // it.
                    String extension = path.substring(path.lastIndexOf("."));
                    // The name is the current time in milliseconds plus "_tempFile" plus the
                    // extension, e.g. "<cache>/<millis>_tempFile.jpg".
                    String tempPath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + System.currentTimeMillis() + "_tempFile" + extension;
                    Uri baseUri = AppUtils.getImageContentUri();
                    Uri uri = ContentUris.withAppendedId(baseUri, imageId);
                    // The bytes are read through the ContentResolver using a content Uri built
                    // from the base Uri and imageId, not by opening path.
                    InputStream in = itemView.getContext().getContentResolver().openInputStream(uri);
                    File file = AppUtils.writeStreamToFile(in, tempPath);
                    // If writeStreamToFile returns null, the original path is kept. Otherwise the
                    // path field now points at the copy, so later taps copy again with the copy's
                    // extension.
                    if(file != null) path = file.getAbsolutePath();
                    if(itemView.getContext() instanceof AppCompatActivity) {
                        ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                    }
                }

                // Outside the Android 10 branch the DATA path is reported as it is.
                callback.onProgressText(getAdapterPosition(), path);
            } catch(Exception e) {
                // On any failure the error is logged, the wait dialog is dismissed on Android 10,
                // and callback is not called.
                AppLogger.logException(e);
                if(AppUtils.isAndroid10() && itemView.getContext() instanceof AppCompatActivity) {
                    ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                }
            }
        }
    }
}
