/*
 * Two tests of the ad creative form. The first feeds the form a template group through a sticky
 * TemplateChosenEvent, as the type screen does. It checks that an empty compulsory field blocks
 * saving, then that a filled one is POSTed as the creative, after which the booking form opens
 * with the returned id and this screen finishes. The second builds a real MP4 and GIF with the
 * host's ffmpeg. It shadows Movie so the GIF's size can be read, registers the video's size with
 * the metadata shadow, and expects 0 from FfmpegCommands.overlayGifOnVideo.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Movie;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.garrilio.FfmpegCommands;
import app.media.TemplateChosenEvent;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class CreateAdBookingActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /**
     * One group holding one template, t1, with a single compulsory, editable TEXT field. That
     * compulsory flag is why the first save sends nothing.
     */
    private static final String GROUPS = "{\"groups\":[{\"id\":\"g1\",\"name\":\"Shops\",\"templates\":[{\"id\":\"t1\",\"label\":\"Shop sale\","
            + "\"fields_v2\":[{\"id\":\"headline\",\"label\":\"Headline\",\"type\":\"TEXT\",\"rank\":0,\"compulsory\":true,\"editable\":true}]}]}]}";

    /**
     * Lays the list out at exactly 1080x4000 so RecyclerView creates and binds its row views.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void aFilledInTemplateIsSentAsTheAdCreativeAndLeadsToTheBookingForm() throws Exception {
        // The id returned here, bk-1, is expected back as the booking form's BOOKING_ID.
        app.answers.put("/v1/public/ad/creative", "{\"id\":\"bk-1\"}");
        // As CreateAdActivity.onTemplateSelected opens it: the chosen group travels as a sticky event.
        EventBus.getDefault().postSticky(new TemplateChosenEvent(new Gson().fromJson(GROUPS, BookingTemplateGroups.class).getGroups(), 0));
        Intent intent = new Intent(MainApplication.getInstance(), CreateAdBookingActivity.class);
        intent.putExtra("AD_TYPE_ID", "ASTON");
        intent.putExtra("AD_TYPE_NAME", "Aston band");
        intent.putExtra("ACTION", "EDIT");
        CreateAdBookingActivity screen = Robolectric.buildActivity(CreateAdBookingActivity.class, intent).setup().get();

        RecyclerView templates = screen.findViewById(R.id.template_recycler_view);
        // The template list fills from the sticky event, so the test waits for the adapter to have
        // items before laying it out.
        await(() -> templates.getAdapter().getItemCount() > 0);
        layout(templates);
        // Tapping template 0 builds the field list. Laying that list out then creates the EditText
        // so it can be found by id.
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(screen.findViewById(R.id.create_ad_view_recycler_view));
        EditText headline = screen.findViewById(R.id.text_editText);

        // The headline is compulsory: nothing is sent without it.
        screen.findViewById(R.id.save_bt).performClick();
        // A 300 ms wait that returns null shows no creative was sent while the headline was empty.
        assertNull(app.server.takeRequest(300, TimeUnit.MILLISECONDS));

        headline.setText("Diwali sale");
        // Idling runs work left from the text change and the first click, so the second click is
        // accepted.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.save_bt).performClick();
        RecordedRequest creative = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /v1/public/ad/creative", creative.getMethod() + " " + creative.getPath());
        String body = creative.getBody().readUtf8();
        // The body must carry the template id, the typed text, and the service taken from
        // AD_TYPE_ID.
        assertTrue(body, body.contains("\"ad_template_id\":\"t1\"") && body.contains("Diwali sale") && body.contains("\"service\":\"ASTON\""));

        // The booking form starts only after the server answers. peek leaves the intent in place
        // for getNextStartedActivity to take.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("CREATE", booking.getStringExtra("ACTION"));
        assertEquals("bk-1", booking.getStringExtra("BOOKING_ID"));
        assertEquals("ASTON", booking.getStringExtra("AD_TYPE_ID"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Runs the ffmpeg found on the host's path with banner and stats off and -y to overwrite
     * outputs. Its output is discarded and the call waits for the process to end.
     */
    private static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-hide_banner", "-nostats", "-y"));
        command.addAll(List.of(args));
        new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    /** The device's GIF decoder: the size a GIF's header gives (Robolectric decodes no GIF). */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * Set by decodeStream on each new Movie's shadow and returned by width() and height().
         */
        private int width;
        private int height;

        @Implementation
        protected static Movie decodeStream(InputStream in) throws Exception {
            // A GIF starts with a 6-byte signature, followed by its logical screen width and
            // height as little-endian 16-bit values in bytes 6-7 and 8-9. For the 400x60 banner,
            // bytes 0x90,0x01 give 0x90 | 0x01<<8 = 144 + 256 = 400.
            byte[] header = in.readNBytes(10);
            // newInstanceOf makes a Movie without running its real constructor. extract returns
            // the shadow bound to it so its size can be set.
            Movie movie = Shadow.newInstanceOf(Movie.class);
            ShadowGifMovie shadow = Shadow.extract(movie);
            shadow.width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
            shadow.height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            return movie;
        }

        @Implementation
        protected int width() {
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }
    }

    /** A wide banner GIF on a tall video, as the booking form overlays its chosen filter (onStartOverlayVideo). */
    @Test
    @Config(shadows = ShadowGifMovie.class)
    public void aGifWiderButShorterThanTheVideoIsOverlaid() throws Exception {
        // All three files live in the TemporaryFolder, which JUnit deletes after the test.
        String video = dir.getRoot() + "/ad.mp4", gif = dir.getRoot() + "/banner.gif", out = dir.getRoot() + "/dest.mp4";
        // A 1-second, 180x320 blue H.264 clip in yuv420p.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=180x320:d=1", "-c:v", "libx264", "-pix_fmt", "yuv420p", video);
        // A 400x60 red GIF at 5 fps: wider than the video (400 > 180) but shorter (60 < 320).
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=400x60:d=1", "-r", "5", gif);
        // Robolectric's retriever reads no real file, so the video's width and height are
        // registered for its path.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "180");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");

        assertEquals(0, FfmpegCommands.overlayGifOnVideo(video, gif, out, dir.getRoot() + "/overlay/x"));
    }
}
