/*
 * Shows device videos from a MediaStore cursor as a grid of thumbnails with durations, and turns a
 * tap on a thumbnail into a selection passed to callback.onProgress. bind reads the path, id,
 * duration, file size and width and height from the cursor row and loads the thumbnail through
 * Glide. onClick then checks the duration against the minimum and maximum in the settings,
 * re-reading it from the file when the cursor value falls outside them, and corrects the aspect
 * ratio for rotated videos. On Android 10 and above the chosen video is copied on a HandlerThread
 * created in the constructor, while the wait dialog shows on the main thread.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import app.media.AppLogger;
import app.media.CursorRecyclerAdapter;
import com.bumptech.glide.Glide;

public class GalleryVideoAdapter extends CursorRecyclerAdapter {

    /**
     * Thumbnails keyed by file path; bind uses an entry only when the key maps to a non-null
     * bitmap.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Paths in this set skip the Glide load and the cursor reads in bind.
     */
    HashSet<String> unavailablePaths = new HashSet<>();
    /**
     * Runs on the adapter's own background thread; onClick posts the Android 10 file copy to it.
     */
    private final Handler handler;

    @Override
    protected void bindCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Holders of any other type are left unbound.
        if(holder instanceof VideoViewHolder) ((VideoViewHolder) holder).bind(cursor);
    }

    public GalleryVideoAdapter(Cursor cursor) {
        super(cursor);
        // start() must come before getLooper, because getLooper only gives a looper for a started
        // thread.
        final HandlerThread thread = new HandlerThread("VIDEO_THUMBNAILS", 150);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_gallery_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Keeps the values of one cursor row, so a later tap can check and report that video without
     * reading the cursor again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        @BindView(R.id.imageView)
        ImageView thumbnail;

        @BindView(R.id.durationTv)
        TextView durationTv;

        private int videoId;
        private String filePath;
        private long durationMs;
        private long fileSize;
        /**
         * Height divided by width, inverted in onClick for videos rotated by 90 or 270 degrees.
         */
        private float aspectRatio;
        /**
         * Unrotated ratio from bind; onClick inverts from this value, so repeated taps on a
         * rotated video give the same result instead of flipping it back.
         */
        private float rawAspectRatio;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the thumbnail takes taps, not the whole item.
            thumbnail.setOnClickListener(this);
        }

        /**
         * Turns milliseconds into minutes:seconds with seconds padded to two digits, e.g. 65,000
         * ms gives sec 65, then min 1 and sec 5, which becomes "05" and so "1:05". Minutes are not
         * wrapped at 60, so 3,725,000 ms gives "62:05".
         */
        private String formatDuration(long duration){
            long sec = duration / 1000;
            long min = sec / 60;
            sec = sec % 60;
            String secString = Long.toString(sec);
            if(secString.length() >= 2){
                secString = secString.substring(0,2);
            }
            else secString = "0" + secString;

            return min + ":" + secString;
        }

        /**
         * Compares whole seconds, truncated, against inclusive bounds from the settings; e.g.
         * 59,999 ms counts as 59 s.
         */
        private boolean isDurationInRange(){
            long sec = durationMs / 1000;
            return  sec <= MainApplication.getSettings().getMaxVideoDurationSec() &&
                    sec >= MainApplication.getSettings().getMinVideoDurationSec();
        }

        /**
         * Fallback used by onClick. It prepares a MediaPlayer on the uri and reads its duration in
         * ms; any failure is logged and 0 is returned. The player is reset and released in
         * finally, whether prepare succeeded or not.
         */
        public long extractDuration(Context context, Uri videoPath) {
            long duration = 0;
            MediaPlayer player = null;
            try {
                player = new MediaPlayer();
                player.setDataSource(context, videoPath);
                player.prepare();
                duration = player.getDuration();
            } catch (Exception e) {
                AppLogger.logException(e);
            } finally {
                if(player != null) {
                    player.reset();
                    player.release();
                }
            }
            return duration;
        }


        public void bind(Cursor cursor) {
            // Clears the recycled image first, so a thumbnail from an earlier row does not show
            // while the new one loads.
            this.thumbnail.setImageBitmap(null);
            this.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            this.videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            // A cache hit shows the stored bitmap and skips the cursor reads below.
            if(bitmapCache.containsKey(filePath) && bitmapCache.get(filePath) != null){
                thumbnail.setImageBitmap(bitmapCache.get(filePath));
            }
            else if(!unavailablePaths.contains(filePath)){
                // The thumbnail is loaded by a content uri built from the row id, not by the file
                // path.
                Uri uri = ContentUris.withAppendedId(AppUtils.getVideoContentUri(), videoId);
                Glide.with(itemView.getContext()).load(uri).centerCrop().into(thumbnail);
                this.durationMs = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                durationTv.setText(formatDuration(durationMs));
                File file = new File(filePath);
                if(file.exists())
                    this.fileSize = file.length();

                long width = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                long height = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                // Float division, e.g. a 1920x1080 landscape video gives 1080 / 1920 = 0.5625.
                aspectRatio = (float)height / width;
                rawAspectRatio = aspectRatio;
            }
        }

        @Override
        public void onClick(View v) {
            // Without a callback a tap does nothing.
            if(callback != null) {
                try {
                    Uri uri = ContentUris.withAppendedId(AppUtils.getVideoContentUri(), this.videoId);
                    MediaMetadataRetriever retriever = null;
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(itemView.getContext(), uri);
                        // The cursor duration can lie outside the range or be zero. In that case
                        // it is re-read from the file metadata, and an empty value counts as 0.
                        if (!isDurationInRange()) {
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            this.durationMs = Long.parseLong(TextUtils.isEmpty(time) ? "0" : time);
                        }
                        if (isDurationInRange()) {// aspect ratio only for the selected video
                            // A rotation of 90 or 270 swaps width and height on screen, so the
                            // ratio is inverted from rawAspectRatio, e.g. 0.5625 becomes about
                            // 1.778.
                            String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            if ("90".equalsIgnoreCase(orientation) || "270".equalsIgnoreCase(orientation)) {
                                aspectRatio = 1f / rawAspectRatio;
                            }
                        }
                    } catch (Exception e) {
                        // If the retriever failed, MediaPlayer is tried for the duration, again
                        // only when the current value is out of range.
                        if (!isDurationInRange()) {
                            this.durationMs = extractDuration(itemView.getContext(), uri);
                        }
                        AppLogger.logException(e);
                    } finally {
                        if (retriever != null) {
                            // release has its own try, so a failure there is only logged and the
                            // range check below still runs.
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                        }
                    }
                    if (isDurationInRange()) {

                        /*
                         * On Android 10 and above the video stream is copied to a temporary file
                         * in the video cache directory and that path is passed on instead. The copy
                         * runs on the adapter's own thread, so the wait dialog draws while it lasts;
                         * the dialog is dismissed and the copy reported on the main thread.
                         */
                        if(AppUtils.isAndroid10()){
                            if(itemView.getContext() instanceof AppCompatActivity){
                                ActivityUtils.showDialogFragment((AppCompatActivity) itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.please_wait));
                            }
                            // The position is read now, at tap time, and captured for the callback
                            // that the background copy posts later.
                            int position = getAdapterPosition();
                            // Posts back to the main thread from the copy task.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                try {
                                    // The temp copy keeps the original extension, dot included. A path
                                    // with no dot throws here, and the catch logs it without selecting
                                    // anything.
                                    String extension = filePath.substring(filePath.lastIndexOf("."));
                                    String tempFilePath = MainApplication.getInstance().getVideoCacheDir().getPath() +
                                            File.separator +
                                            System.currentTimeMillis() +
                                            "_tempFile" +
                                            extension;
                                    InputStream inputStream = itemView.getContext().getContentResolver().openInputStream(uri);
                                    File tempFile = AppUtils.writeStreamToFile(inputStream, tempFilePath);
                                    // If writeStreamToFile returns null, the original path is
                                    // reported instead of a copy.
                                    String copiedPath = tempFile != null ? tempFile.getAbsolutePath() : filePath;
                                    mainHandler.post(() -> callback.onProgress(position, copiedPath, videoId, aspectRatio));
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                } finally {
                                    // Posting from finally dismisses the dialog after success and
                                    // failure alike. Both posts go to the same main looper, so
                                    // this runs after the onProgress post.
                                    mainHandler.post(() -> {
                                        if(itemView.getContext() instanceof AppCompatActivity){
                                            ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                                        }
                                    });
                                }
                            });
                        } else {
                            // Before Android 10 the path from the cursor is passed on directly, on
                            // the main thread.
                            callback.onProgress(getAdapterPosition(), filePath, videoId, aspectRatio);
                        }
                    } else {
                        // The message gets the maximum first and then the minimum as its format
                        // arguments.
                        String error = AppUtils.getLocalizedFormattedString(itemView.getContext(), R.string.min_video_duration_error, MainApplication.getSettings().getMaxVideoDurationSec(), MainApplication.getSettings().getMinVideoDurationSec());
                        ActivityUtils.showToast(itemView.getContext(), error);
                    }
                }catch (Exception e){
                    // Any other failure while handling the tap is logged and the tap is dropped.
                    AppLogger.logException(e);
                }
            }
        }
    }
}
