/*
 * Plays three video screens under Robolectric and checks what their VideoPlayer loads and how tall
 * it is laid out. video makes an empty file in the cache directory and registers its width, height
 * and rotation with ShadowMediaMetadataRetriever under the file's path. player and playing read
 * the ExoPlayer behind the view, and heights are checked against MainApplication.getScreenMinPx.
 * The editor test records with long clicks and touch releases while the Choreographer is paused,
 * so only looper idles move time. It covers a take that is too short and a take whose FFmpeg mix
 * fails.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The video screens: PlainVideoActivity (star cards), PreviewActivity and EditVideoActivity (create post). */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** The ExoPlayer the screen's VideoPlayer built, or null before it plays. */
    static Player player(VideoPlayer view) {
        // This is null until the screen starts playback, as the editor shows before recording
        // begins.
        return view.getPlayerView().getPlayer();
    }

    static String playing(VideoPlayer view) {
        // Needs a player with a current media item, or this throws; the test compares the URI as a
        // string with the intent's URL or with Uri.fromFile.
        return player(view).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** A local video file whose metadata the (hardware-less) retriever reports. */
    static File video(String name, String width, String height, String rotation) throws Exception {
        File video = new File(MainApplication.getInstance().getCacheDir(), name);
        // The file stays empty; only the metadata registered under its path gives it a size and
        // rotation.
        video.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        return video;
    }

    @Test
    public void plainVideoPlaysTheStarCardsUrlAndCloses() {
        String url = app.server.url("/star/how_to.mp4").toString();
        // As UserStarView.howToBecomeStar opens it.
        Intent intent = new Intent(MainApplication.getInstance(), PlainVideoActivity.class);
        // video_url, hw_ratio and origin are the extras the star card passes.
        intent.putExtra("video_url", url);
        intent.putExtra("hw_ratio", 1.2f);
        intent.putExtra("origin", "StarCard");
        PlainVideoActivity screen = Robolectric.buildActivity(PlainVideoActivity.class, intent).setup().get();

        assertEquals(url, playing(screen.videoPlayer));
        // A true getPlayWhenReady means playback starts without a tap.
        assertTrue(player(screen.videoPlayer).getPlayWhenReady());
        screen.findViewById(R.id.close_bt).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previewPlaysAnEditedPostsUrlAndBackCloses() {
        String url = app.server.url("/v/post.mp4").toString();
        // As CreatePost/CreatePostActivity.onPlayIconClicked opens it for an edited post.
        Intent intent = new Intent(MainApplication.getInstance(), PreviewActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("hw_ratio", 0.5f);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra("IS_GALLERY_VIDEO", false);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals(url, playing(screen.videoPlayer));
        // With hw_ratio 0.5, the height is half the screen's shorter side, for example 540 on a
        // 1080 px minimum.
        assertEquals(MainApplication.getScreenMinPx() / 2, screen.videoPlayer.getLayoutParams().height);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previewPlaysALocalGalleryVideoSizedByItsMetadata() throws Exception {
        File video = video("ad.mp4", "1280", "720", "90");
        // As CreateAdBookingItems/VideoShowItemView.onPlayIconClicked opens it.
        Intent intent = new Intent(MainApplication.getInstance(), PreviewActivity.class);
        intent.putExtra("video_path", video.getPath());
        intent.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, com.otaliastudios.cameraview.controls.Facing.BACK);
        intent.putExtra("IS_GALLERY_VIDEO", true);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        assertEquals(Uri.fromFile(video).toString(), playing(screen.videoPlayer));
        // With width 1280, height 720 and rotation 90, the expected height is minPx times
        // 1280/720, for example 1920 when minPx is 1080; the int cast truncates the float product.
        assertEquals((int) (MainApplication.getScreenMinPx() * (1280 / 720f)), screen.videoPlayer.getLayoutParams().height);
    }

    @Test
    public void editVideoPlaysWhileAVoiceIsRecordedDropsShortTakesAndReportsAFailedMix() throws Exception {
        shadowOf(MainApplication.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        File video = video("clip.mp4", "720", "1280", "0");
        // As CreatePost/CreatePostActivity.openVideoEditor opens it.
        Intent intent = new Intent(MainApplication.getInstance(), EditVideoActivity.class);
        intent.putExtra("video_path", video.getPath());
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra("IS_GALLERY_VIDEO", true);
        EditVideoActivity screen = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        // This 720 by 1280 clip at rotation 0 is expected at minPx divided by 0.75, for example
        // 1440 when minPx is 1080.
        assertEquals((int) (MainApplication.getScreenMinPx() * (1 / 0.75f)), screen.videoPlayer.getLayoutParams().height);
        assertNull(player(screen.videoPlayer));
        // Frames come only as the clock is moved (else each animation frame moves it, and the take's timer runs out at once).
        ShadowChoreographer.setPaused(true);

        View record = screen.findViewById(R.id.record_action_layout);
        // The same ACTION_UP event ends each take; a long click starts each one.
        MotionEvent release = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        assertTrue(record.performLongClick());
        assertEquals(Uri.fromFile(video).toString(), playing(screen.videoPlayer));
        // Three seconds of looper time make a take shorter than the editor's minimum, so releasing
        // shows min_duration_alert and processing never starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(release);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.min_duration_alert).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.processing_loader).getVisibility());

        // A take past the minimum goes to FFmpeg; mixing an empty clip (with no ffmpeg here) fails: retry, no result.
        assertTrue(record.performLongClick());
        // Seven seconds passes the minimum, so releasing shows processing_loader and hands the
        // take on for mixing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        record.dispatchTouchEvent(release);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.processing_loader).getVisibility());
        // The failed mix ends asynchronously, so the test waits for retry_bt before checking the
        // error toast.
        AppStartRule.await(() -> screen.findViewById(R.id.retry_bt).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.getLocalizedString(screen, R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.save_bt).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // With no mix saved, back ends the editor with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
