/*
 * Takes a new post's link through AddSourceLinkActivity and on through CreatePostActivity. The
 * link screen rejects a plain web page by showing an error and starting nothing. It forwards an
 * accepted link with the recorder's extras. The post screen's upload service then sends the link
 * as a multipart request whose form fields are read back.
 */
package com.daltavex.video_public.ui.activity.AddSourceLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddSourceLinkActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Opened as the recorder opens it for a new post (UserRecordActivity2.openAddSourceLink): a link
     * that is neither a YouTube video nor an image is refused; a YouTube link goes on to the post
     * screen with the recorder's extras, and from there to the server as a YouTube card.
     */
    @Test
    public void aYouTubeLinkIsPostedToTheServerAnOtherLinkIsRefused() throws Exception {
        // The rule signs the user out before each test, so the post is made as a freshly signed-in
        // anonymous user.
        com.google.firebase.auth.FirebaseAuth.getInstance().signInAnonymously();
        // Turns off the location-selection and event-date options in the settings before either
        // screen is built.
        MainApplication.getSettings().putBooleanValue("LOCATION_SELECTION_FOR_UPLOAD_ENABLED", false);
        MainApplication.getSettings().putBooleanValue("ENABLE_EVENT_DATE_OPTION", false);
        Intent fromRecorder = new Intent(MainApplication.getInstance(), AddSourceLinkActivity.class)
                .putExtra("video_path", "").putExtra("UPLOAD_ID", "up-1")
                .putExtra(UserRecordActivity2.EXTRA_TAGS, new ArrayList<>(Arrays.asList("roads")));
        AddSourceLinkActivity screen = Robolectric.buildActivity(AddSourceLinkActivity.class, fromRecorder).setup().get();

        screen.sourceLinkText.setText("https://example.com/story.html");
        screen.submitButton.performClick();
        // Runs anything the click posted to the main looper before the error text and the started
        // activities are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getLocalizedString(screen, R.string.add_media_link_error), screen.titleErrorView.getText().toString());
        // Nothing is started for the refused link, so the started-activity queue is still empty.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.sourceLinkText.setText("https://youtu.be/dQw4w9WgXcQ");
        screen.submitButton.performClick();
        // Reading the next started activity also removes it from the recorded queue.
        Intent toPost = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), toPost.getComponent().getClassName());
        assertEquals("https://youtu.be/dQw4w9WgXcQ", toPost.getStringExtra(AddSourceLinkActivity.SOURCE_LINK_KEY));
        assertEquals("up-1", toPost.getStringExtra("UPLOAD_ID"));
        assertEquals(Arrays.asList("roads"), toPost.getStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS));

        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, toPost).setup().get();
        ((EditText) post.findViewById(R.id.video_title)).setText("Flooded underpass on the ring road this morning #roads");
        // Clearing the recorded services first makes the service peeked below the upload that this
        // submit starts.
        shadowOf(MainApplication.getInstance()).clearStartedServices();
        post.findViewById(R.id.submit_button).performClick();
        AppStartRule.await(() -> shadowOf(MainApplication.getInstance()).peekNextStartedService() != null);
        // The upload service is built and started by hand, and the request to the media-source
        // path is awaited; if none arrives the result is null and the next line fails.
        RecordedRequest sent = app.upload(shadowOf(MainApplication.getInstance()).getNextStartedService(), "/v1/post/media_source");
        String body = sent.getBody().readUtf8();
        // Form fields are read out of the multipart body by name.
        assertEquals("YOUTUBE_VIDEO", AppStartRule.field(body, "card_type"));
        assertEquals("https://youtu.be/dQw4w9WgXcQ", AppStartRule.field(body, "media_link"));
    }
}
