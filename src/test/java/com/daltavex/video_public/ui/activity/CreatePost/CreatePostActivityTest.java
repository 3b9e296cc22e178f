/*
 * Robolectric tests for uploading posts. The first test takes the post screen from a video path
 * through a refused short caption to a saved UploadVideoModel, a started PublicVideoUploadService
 * and a jump to HomeActivity. It then hands the service intent to the rule, which returns the
 * multipart request sent to /v1/post. The second test saves two uploads straight into Realm and
 * lets one service instance handle both in turn. It checks that the image post carries none of the
 * video's duration or resolution.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.google.firebase.auth.FirebaseAuth;

import app.media.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void aVerticalVideoWithItsCaptionIsUploadedToTheServerAsAVerticalVideo() throws Exception {
        // Signs in anonymously before the screen is built.
        FirebaseAuth.getInstance().signInAnonymously();
        AppPreferences prefs = MainApplication.getSettings();
        // Both options are switched off in settings before the screen is built, so it starts with
        // them off.
        prefs.putBooleanValue("LOCATION_SELECTION_FOR_UPLOAD_ENABLED", false);
        prefs.putBooleanValue("ENABLE_EVENT_DATE_OPTION", false);
        File video = new File(MainApplication.getInstance().getCacheDir(), "clip.mp4");
        // The file is created empty; the screen is only handed its path.
        video.createNewFile();

        // As the recorder opens it for a new vertical video post (UserRecordActivity2.openVideoPost).
        Intent intent = new Intent(MainApplication.getInstance(), CreatePostActivity.class);
        intent.putExtra("video_path", video.getPath());
        intent.putExtra("DELETE_FILE", false);
        intent.putExtra("IS_GALLERY_VIDEO", true);
        intent.putExtra("UPLOAD_ID", "up-1");
        intent.putExtra("tags_list", new ArrayList<String>());
        // The vertical flag is what makes the upload at the end carry card_type VERTICAL_VIDEO.
        intent.putExtra(UserRecordActivity2.EXTRA_IS_VERTICAL_VIDEO, true);
        CreatePostActivity screen = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();

        EditText title = screen.findViewById(R.id.video_title);
        title.setText("Road");
        // "Road" is shorter than getMinCaptionLimit, so this click only shows the error message
        // built from that same limit.
        screen.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame
        TextView error = screen.findViewById(R.id.title_length_error_view);
        assertEquals(AppUtils.getLocalizedFormattedString(screen, R.string.min_caption_error,
                MainApplication.getSettings().getMinCaptionLimit()), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        title.setText("Main road repaired after the rain #roads");
        // Clears services recorded so far, so the loop below finds only the service started by the
        // second click.
        shadowOf(MainApplication.getInstance()).clearStartedServices();
        screen.findViewById(R.id.submit_button).performClick();

        // The service start is not recorded straight after the click, so this loop sleeps 20 ms,
        // idles the main looper and checks again until a service appears or 10 s of wall time
        // pass.
        long end = System.currentTimeMillis() + 10_000;
        Intent service = null;
        while (service == null && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(MainApplication.getInstance()).getNextStartedService();
        }
        assertNotNull("no upload started", service);
        assertEquals(PublicVideoUploadService.class.getName(), service.getComponent().getClassName());
        assertEquals("up-1", service.getStringExtra("upload_id"));

        // The upload is stored in Realm under the same id the intent carried, "up-1".
        UploadVideoModel model = RealmHelper.getInstance().getUploadVideo("up-1");
        assertNotNull(model);
        assertEquals(video.getPath(), model.getVideoPath());
        assertEquals("Main road repaired after the rain #roads", model.getVideoRawTitle());
        // The raw title keeps "#roads", while the title to display swaps it for the link from
        // AppUtils.buildTagLink.
        assertEquals("Main road repaired after the rain " + AppUtils.buildTagLink("roads"), model.getVideoTitle());

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Runs the service intent through the rule and gets back the request made for /v1/post.
        RecordedRequest sent = app.upload(service, "/v1/post");
        String body = sent.getBody().readUtf8();
        assertEquals("ANDROID", sent.getHeader("x-os-type"));
        // The multipart part for the video is named video_file and keeps the file's own name,
        // clip.mp4.
        assertTrue(body.contains("name=\"video_file\"; filename=\"clip.mp4\""));
        assertEquals("VERTICAL_VIDEO", AppStartRule.field(body, "card_type"));
    }

    /**
     * Builds a finished upload with only the id, video path, "Road" titles and image path set. A
     * video upload passes a null image path and an image upload passes a null video path.
     */
    private static UploadVideoModel upload(String id, String videoPath, String imagePath) {
        return new UploadVideoModel(id, videoPath, null, "Road", "Road", true, null, false, null, null, null, null,
                videoPath, false, false, false, null, null, false, null, 0L, false, null, null, null, null, null, null,
                null, imagePath, null, false, null);
    }

    @Test
    public void anImagePostAfterAVideoSendsNoneOfTheVideosDetails() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        File video = new File(MainApplication.getInstance().getCacheDir(), "clip.mp4");
        video.createNewFile();
        // Records a 4000 ms duration and a 1080x1920 size for the video. These are the details the
        // image post must not inherit.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        File photo = new File(MainApplication.getInstance().getCacheDir(), "photo.jpg");
        photo.createNewFile();
        RealmHelper.getInstance().saveUploadVideo(upload("up-v", video.getPath(), null));
        RealmHelper.getInstance().saveUploadVideo(upload("up-i", null, photo.getPath()));

        // One service instance handles both posts, one after the other.
        Intent service = new Intent(MainApplication.getInstance(), PublicVideoUploadService.class).putExtra("upload_id", "up-v");
        // One service is created and then started twice. First it gets startId 1 for "up-v", then
        // startId 2 for a copy of the intent whose upload_id is replaced with "up-i".
        Robolectric.buildService(PublicVideoUploadService.class, service).create().startCommand(0, 1)
                .withIntent(new Intent(service).putExtra("upload_id", "up-i")).startCommand(0, 2);

        RecordedRequest sent;
        // Skips requests to other paths, such as the video post, until the image post appears. A
        // null after a 10 s timeout also ends the loop.
        do {
            sent = app.server.takeRequest(10, TimeUnit.SECONDS);
        } while (sent != null && !"/v1/post/image".equals(sent.getPath()));
        assertNotNull("no image post", sent);
        String body = sent.getBody().readUtf8();
        assertEquals("up-i", AppStartRule.field(body, "upload_id"));
        // The duration "0" and the empty resolution show that the video's 4000 ms and 1080x1920
        // did not carry over into the image post.
        assertEquals("0", AppStartRule.field(body, "duration"));
        assertEquals("", AppStartRule.field(body, "source_video_resolution"));
    }
}
