/*
 * A Robolectric test that a video picked in GalleryVideoAdapter on API level 29 is read through
 * the content resolver away from the main thread. It forces SDK_INT to Q and registers a
 * three-byte stream for the video content URI with id 7, whose read records the calling thread. It
 * then binds the adapter to a one-row cursor with that id. A tap on the item's image starts the
 * work, and the callback's path marks it done.
 */
package com.daltavex.video_public.ui.adapter;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.callbacks.ProgressCallback;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryVideoAdapterTest {

    @Test
    public void aVideoPickedOnAndroid10IsCopiedOffTheMainThread() {
        // SDK_INT is a static final field, so it is set through reflection.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        MainApplication app = MainApplication.getInstance();
        // One-element arrays let the anonymous classes below store results, because captured
        // locals must be effectively final.
        Thread[] reader = new Thread[1];
        // The URI is the video content URI with the row's _ID, 7, appended, matching the row added
        // below.
        shadowOf(app.getContentResolver()).registerInputStream(ContentUris.withAppendedId(AppUtils.getVideoContentUri(), 7),
                new ByteArrayInputStream(new byte[] {1, 2, 3}) {
                    @Override
                    public synchronized int read(byte[] b, int off, int len) {
                        // Records whichever thread reads the bytes, then reads as usual.
                        reader[0] = Thread.currentThread();
                        return super.read(b, off, len);
                    }
                });
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT});
        // Values follow the column order above: the file path, _ID 7, duration 10 000 ms, width
        // 1080 and height 1920.
        cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/clip.mp4", 7, 10_000, 1080, 1920});
        GalleryVideoAdapter adapter = new GalleryVideoAdapter(cursor);
        String[] picked = new String[1];
        adapter.setCallback(new ProgressCallback() {
            @Override
            public void onProgress(int position, String path, int videoId, float ratio) {
                picked[0] = path;
            }

            @Override
            public void onProgressText(int position, String text) {
            }
        });
        // The holder is created and bound through the adapter's public entry points, so no
        // RecyclerView is needed. Position 0 is the only row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.imageView).performClick();

        // Once onProgress has reported a path, the recorded reader thread must differ from the
        // main looper's thread.
        await(() -> picked[0] != null);
        assertNotSame(Looper.getMainLooper().getThread(), reader[0]);
    }
}
