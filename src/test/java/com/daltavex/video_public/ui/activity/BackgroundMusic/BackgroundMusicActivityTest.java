/*
 * Tests BackgroundMusicActivity against the rule's server. It covers the track list in rank order
 * and the result returned when the user backs out. It also covers downloading a track, both
 * directly and through a redirect, and mixing it into a clip made by a local ffmpeg process. Last,
 * it checks that the post screen uploads the mixed file together with the track's id and URL.
 * Tests that serve audio wrap the rule's dispatcher, so media paths get bytes while every other
 * path still reaches the registered answers.
 */
package com.daltavex.video_public.ui.activity.BackgroundMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import app.media.AudioDownloader;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void listsTheTracksByRankAndReturnsNoMusicWhenLeftWithoutAChoice() {
        // The tracks are sent rank 2 first, and the rows checked below show rank 1 first, so the
        // screen orders them by rank and not by response order.
        app.answers.put("/v1/bg/audio", "{\"bg_audios\":["
                + "{\"id\":\"b\",\"rank\":2,\"title\":\"Evening rain\",\"audio_url\":\"http://127.0.0.1/b.mp3\"},"
                + "{\"id\":\"a\",\"rank\":1,\"title\":\"Morning drums\",\"audio_url\":\"http://127.0.0.1/a.mp3\"}]}");
        // As the post screen opens it, with no track chosen yet.
        Intent intent = new Intent(MainApplication.getInstance(), BackgroundMusicActivity.class);
        intent.putExtra("video_path", "/sdcard/clip.mp4");
        // A selected position of -1 opens the screen with no track chosen, and the same -1 comes
        // back in the result.
        intent.putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1);
        ActivityController<BackgroundMusicActivity> controller =
                Robolectric.buildActivity(BackgroundMusicActivity.class, intent).setup();
        BackgroundMusicActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // Rows become children only once the list is measured and laid out. Each pass therefore
        // sleeps, runs the main looper for the REST answer, then lays the list out again, stopping
        // at two children or after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Morning drums", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Evening rain", ((TextView) list.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        // Leaving by the back icon still sets RESULT_OK, with position -1 and no edited path
        // because nothing was mixed.
        screen.findViewById(R.id.back_icon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(-1, result.getIntExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, 0));
        assertNull(result.getStringExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH));
    }

    /** A media file made by Debian's ffmpeg (which the FFmpegKit stand-in runs) from its test sources. */
    private static File ffmpeg(String name, String... input) throws Exception {
        // Writes into the app's cache directory. -y overwrites any file left by an earlier test,
        // and the output path goes last, after the given input options. A nonzero exit status from
        // the process fails the test.
        File file = new File(MainApplication.getInstance().getCacheDir(), name);
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(input));
        command.add(file.getPath());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return file;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTrackAddedFromThePostScreenIsDownloadedMixedInAndUploadedWithThePost() throws Exception {
        // A 2-second 64 by 64 test-pattern video at 10 frames per second, encoded as yuv420p.
        File clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=2", "-pix_fmt", "yuv420p");
        // A 1-second sine tone as AAC; its bytes are kept so the server can serve them and the
        // downloaded length can be compared.
        byte[] drums = Files.readAllBytes(ffmpeg("drums.aac", "-f", "lavfi", "-i", "sine=duration=1").toPath());
        // The track URL points at the same MockWebServer, so the dispatcher below serves the
        // download.
        String trackUrl = app.server.url("/media/drums.aac").toString();
        app.answers.put("/v1/bg/audio", "{\"bg_audios\":[{\"id\":\"a\",\"rank\":1,\"title\":\"Morning drums\",\"audio_url\":\"" + trackUrl + "\"}]}");
        // The rule's dispatcher is kept and wrapped: the track path gets the AAC bytes, and every
        // other path still falls through to the registered answers or to 404.
        Dispatcher rest = app.server.getDispatcher();
        app.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "/media/drums.aac".equals(request.getPath())
                        ? new MockResponse().setBody(new Buffer().write(drums)) : rest.dispatch(request);
            }
        });
        // The post is made signed in, because the rule signed the user out.
        FirebaseAuth.getInstance().signInAnonymously();
        MainApplication.getSettings().putBooleanValue("LOCATION_SELECTION_FOR_UPLOAD_ENABLED", false);
        MainApplication.getSettings().putBooleanValue("ENABLE_EVENT_DATE_OPTION", false);
        // As the recorder opens the post screen (UserRecordActivity2.openVideoPost).
        Intent toPost = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", clip.getPath()).putExtra("IS_GALLERY_VIDEO", true)
                .putExtra("UPLOAD_ID", "up-bg").putExtra("tags_list", new ArrayList<String>());
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, toPost).setup().get();
        post.findViewById(R.id.background_music_view).performClick();
        // The intent the post screen started for a result is kept, both to build the music screen
        // and to route its result back.
        ShadowActivity.IntentForResult toMusic = shadowOf(post).getNextStartedActivityForResult();

        BackgroundMusicActivity screen = Robolectric.buildActivity(BackgroundMusicActivity.class, toMusic.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The "fetching" dialog closes once the listed tracks are downloaded.
        AppStartRule.await(() -> screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment") == null);
        // AudioDownloader maps the track URL to its local file, whose length must equal the served
        // AAC bytes, so the whole track was saved.
        assertEquals(drums.length, new AudioDownloader().getFile(trackUrl).length());
        // Without a layout the list has no child 0 to click.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.add_bt_view).performClick();
        // Runs what the add click posted before the wait on the mixing dialog starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The "adding" dialog closes once ffmpeg has mixed the track into the clip.
        AppStartRule.await(() -> screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment") == null);
        screen.findViewById(R.id.back_icon).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("a", result.getStringExtra(BackgroundMusicActivity.EXTRA_ID));
        String mixed = result.getStringExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH);
        // The mixed path is the assertion message, and the file it names must exist with content.
        assertTrue(mixed, new File(mixed).length() > 0);

        // The music screen's result is handed to the post screen as if that screen had returned,
        // using the same intent the post screen started.
        shadowOf(post).receiveResult(toMusic.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame
        ((EditText) post.findViewById(R.id.video_title)).setText("Morning drill at the fire station, with music #city");
        // Cleared so that the service peeked next is the one this submit starts.
        shadowOf(MainApplication.getInstance()).clearStartedServices();
        post.findViewById(R.id.submit_button).performClick();
        AppStartRule.await(() -> shadowOf(MainApplication.getInstance()).peekNextStartedService() != null);
        // The upload waits for a request whose path is exactly /v1/post and skips any other
        // request the service sends first.
        RecordedRequest sent = app.upload(shadowOf(MainApplication.getInstance()).getNextStartedService(), "/v1/post");
        String body = sent.getBody().readUtf8();
        // The video part carries the mixed file's name, so the clip with music, not the original
        // recording, is what went up.
        assertTrue(body.contains("name=\"video_file\"; filename=\"" + new File(mixed).getName() + "\""));
        // The post goes up as a UGC_VIDEO card, with the chosen track's id and URL as form fields.
        assertEquals("a", AppStartRule.field(body, "bg_music_id"));
        assertEquals(trackUrl, AppStartRule.field(body, "bg_music_url"));
        assertEquals("UGC_VIDEO", AppStartRule.field(body, "card_type"));
    }

    @Test
    public void aTrackServedThroughARedirectIsSavedWhereItsUrlFindsIt() {
        // Eight arbitrary bytes; only their count is compared.
        byte[] drums = {1, 2, 3, 4, 5, 6, 7, 8};
        String trackUrl = app.server.url("/media/drums.aac").toString();
        app.answers.put("/v1/bg/audio", "{\"bg_audios\":[{\"id\":\"a\",\"rank\":1,\"title\":\"Morning drums\",\"audio_url\":\"" + trackUrl + "\"}]}");
        Dispatcher rest = app.server.getDispatcher();
        app.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The track's link answers with its place on a CDN, as hosted media often does.
                if ("/media/drums.aac".equals(request.getPath())) {
                    // The track path answers 302 with a relative Location, which resolves against
                    // the same server to the CDN path below.
                    return new MockResponse().setResponseCode(302).setHeader("Location", "/cdn/drums.aac");
                }
                // Only the redirected path serves the bytes.
                return "/cdn/drums.aac".equals(request.getPath())
                        ? new MockResponse().setBody(new Buffer().write(drums)) : rest.dispatch(request);
            }
        });
        Intent intent = new Intent(MainApplication.getInstance(), BackgroundMusicActivity.class);
        intent.putExtra("video_path", "/sdcard/clip.mp4");
        intent.putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1);
        BackgroundMusicActivity screen = Robolectric.buildActivity(BackgroundMusicActivity.class, intent).setup().get();

        // The file must be stored under the track's original URL, not the redirected one, and must
        // hold all 8 bytes; the condition also waits for the fetching dialog to close.
        AppStartRule.await(() -> new AudioDownloader().getFile(trackUrl).length() == drums.length
                && screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment") == null);
        assertEquals(drums.length, new AudioDownloader().getFile(trackUrl).length());
        // The screen showed no toast while the redirected track was fetched.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedFromThePostScreenAndLeftUnchangedItKeepsTheTracksIdAndUrl() {
        // One track, matching the id and URL that the first visit returns below.
        app.answers.put("/v1/bg/audio", "{\"bg_audios\":[{\"id\":\"a\",\"rank\":1,\"title\":\"Morning drums\",\"audio_url\":\"http://127.0.0.1/a.mp3\"}]}");
        Intent toPost = new Intent(MainApplication.getInstance(), CreatePostActivity.class)
                .putExtra("video_path", "/sdcard/clip.mp4").putExtra("IS_GALLERY_VIDEO", true)
                .putExtra("UPLOAD_ID", "up-bg").putExtra("tags_list", new ArrayList<String>());
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, toPost).setup().get();
        post.findViewById(R.id.background_music_view).performClick();
        // The intent for the first visit is kept, but that visit is not run. Its result, track 0
        // mixed into /sdcard/mixed.mp4, is fed straight to the post screen.
        ShadowActivity.IntentForResult first = shadowOf(post).getNextStartedActivityForResult();
        // The track added on the first visit.
        shadowOf(post).receiveResult(first.intent, Activity.RESULT_OK, new Intent()
                .putExtra(BackgroundMusicActivity.EXTRA_EDITED_PATH, "/sdcard/mixed.mp4")
                .putExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, 0)
                .putExtra(BackgroundMusicActivity.EXTRA_TITLE, "Morning drums")
                .putExtra(BackgroundMusicActivity.EXTRA_ID, "a")
                .putExtra(BackgroundMusicActivity.EXTRA_URL, "http://127.0.0.1/a.mp3"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame

        // The second open must carry the earlier choice in the intent it starts.
        post.findViewById(R.id.background_music_view).performClick();
        Intent again = shadowOf(post).getNextStartedActivityForResult().intent;
        ActivityController<BackgroundMusicActivity> music = Robolectric.buildActivity(BackgroundMusicActivity.class, again).setup();
        BackgroundMusicActivity screen = music.get();
        // Backing out with no change returns the earlier position 0 with the same id and URL, so
        // the post keeps its track.
        screen.findViewById(R.id.back_icon).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(0, result.getIntExtra(BackgroundMusicActivity.EXTRA_SELECTED_POS, -1));
        assertEquals("a", result.getStringExtra(BackgroundMusicActivity.EXTRA_ID));
        assertEquals("http://127.0.0.1/a.mp3", result.getStringExtra(BackgroundMusicActivity.EXTRA_URL));
        music.destroy(); // its track list's downloads end here, as when the user leaves the screen
    }
}
