/*
 * Robolectric tests for the influencer post screen. Before each test the screen is opened as a
 * vertical story tagged "roads". A place is returned from the place search screen and the "yes"
 * post-type button is tapped. The tests then cover a text post sent as JSON, a gallery image saved
 * and uploaded through PublicVideoUploadService, a short caption and an unreachable server, and
 * removing one of two uploaded image tiles. The screen field is shared between the setup and each
 * test; the last test replaces it with a fresh instance.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GalleryMedia;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.GooglePlaceSearchActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LocationNewActivity;
import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfluencerCreatePostActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    private InfluencerCreatePostActivity screen;

    /** Signed in, as HomeActivity's vertical-story action opens it for an influencer; a place picked in the picker. */
    @Before
    public void openAndPickPlace() {
        FirebaseAuth.getInstance().signInAnonymously();
        // Settings are written before the screen is built, so it reads them as it starts.
        MainApplication.getSettings().putBooleanValue("ENABLE_EVENT_DATE_OPTION", false);
        MainApplication.getSettings().putBooleanValue("SHOULD_ASK_POST_TYPE", true);
        Intent intent = new Intent(MainApplication.getInstance(), InfluencerCreatePostActivity.class);
        // The single "roads" tag is what the suggestions list later offers as its third item.
        intent.putStringArrayListExtra("tags_list", new ArrayList<>(Collections.singletonList("roads")));
        intent.putExtra("parent_card_id", "FEED_TAB");
        intent.putExtra("is_reply_video", false);
        intent.putExtra("is_vertical_story", true);
        screen = Robolectric.buildActivity(InfluencerCreatePostActivity.class, intent).setup().get();

        // Tapping the location field must start GooglePlaceSearchActivity. Its result is then
        // delivered with a PlaceModel under LocationNewActivity.placeInfoKey, as if a place had
        // been chosen.
        tap(R.id.location_text);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(GooglePlaceSearchActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(LocationNewActivity.placeInfoKey,
                new PlaceModel("Kothrud", "Haveli", "Pune", "Maharashtra", "sd-27")));
        // The "yes" answer is what the tests later expect as post_type or postType "Y".
        tap(R.id.yes_video_bt);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame
    }

    @Test
    public void aTextPostGoesToTheServerWithItsPlaceAndPostTypeAndClosesTheScreen() throws Exception {
        // The rule answers /v1/post/text with "{}", which the screen takes as success.
        app.answers.put("/v1/post/text", "{}");
        // The feed's topic is offered after the "#" and "@" chips.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.tags_suggestions_recyclerview)).getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.video_title)).setText("Main road in Kothrud repaired after the rain #roads");
        tap(R.id.submit_button);

        // Waits at most 5 s. A null here fails on the next line.
        RecordedRequest sent = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /v1/post/text", sent.getMethod() + " " + sent.getPath());
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        // The caption sent has "#roads" replaced by the tag link, and the text post is labelled
        // UGC_TEXT.
        assertEquals("Main road in Kothrud repaired after the rain " + AppUtils.buildTagLink("roads"), body.getString("caption"));
        assertEquals("UGC_TEXT", body.getString("card_type"));
        assertEquals("Y", body.getString("post_type"));
        assertEquals("Kothrud", body.getString("location_locality"));
        // The locality, sub-district and location code come from the PlaceModel delivered in
        // setup.
        assertEquals("Haveli", body.getString("location_sub_district"));
        assertEquals("sd-27", body.getString("user_selected_location"));
        // The screen finishes only after the server answers, so the test waits rather than
        // checking at once.
        await(screen::isFinishing);
        assertTrue(MainApplication.getSettings().getReloadRequiredForMainFeed());
    }

    @Test
    public void aPickedImageIsUploadedToTheServerAndTheScreenGoesHome() throws Exception {
        MainApplication.getSettings().putBooleanValue("ENABLE_IMAGE_CARD", true);
        // Grants image read access so the add-image tap opens the gallery sheet.
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(R.id.add_img);
        // The sheet is looked up by the tag equal to its class's canonical name.
        GalleryMediaSelection gallery = (GalleryMediaSelection) screen.getSupportFragmentManager()
                .findFragmentByTag(GalleryMediaSelection.class.getCanonicalName());
        // The photo the user taps in the gallery sheet.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "bridge.png");
        // Inserts a MediaStore row and registers a 3-byte stream for it, so the screen can read
        // the picked photo's content.
        Uri stored = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(screen.getContentResolver()).registerInputStream(stored, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Arguments are the MediaStore id, the display name, 0, a size of 3 bytes and the image
        // media type.
        GalleryMedia photo = new GalleryMedia(ContentUris.parseId(stored), "bridge.png", 0, 3, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        gallery.onMediaSelected(photo);
        // Waits until the sheet has removed itself after the pick.
        await(() -> !gallery.isAdded());

        ((EditText) screen.findViewById(R.id.video_title)).setText("New bridge over the canal opened in Kothrud #roads");
        shadowOf(MainApplication.getInstance()).clearStartedServices();
        tap(R.id.submit_button);
        Intent service = shadowOf(MainApplication.getInstance()).getNextStartedService();
        assertEquals(PublicVideoUploadService.class.getName(), service.getComponent().getClassName());
        UploadVideoModel model = RealmHelper.getInstance().getUploadVideo(service.getStringExtra("upload_id"));
        // The stored copy's path ends with "_bridge.png", so it is named after the display name
        // with a prefix.
        assertTrue(model.getImagePath(), model.getImagePath().endsWith("_bridge.png"));
        assertEquals("New bridge over the canal opened in Kothrud " + AppUtils.buildTagLink("roads"), model.getVideoTitle());
        assertEquals("Y", model.getPostType());
        // The sub-district code "sd-27" comes from the place picked in setup.
        assertEquals("sd-27", model.getSubDistrictCode());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Runs the service intent through the rule and gets back the request made for
        // /v1/post/image.
        RecordedRequest sent = app.upload(service, "/v1/post/image");
        String body = sent.getBody().readUtf8();
        assertEquals("ANDROID", sent.getHeader("x-os-type"));
        // The image part is named image_file and uses the stored copy's file name, not the
        // MediaStore display name.
        assertTrue(body.contains("name=\"image_file\"; filename=\"" + new java.io.File(model.getImagePath()).getName() + "\""));
        assertEquals("UGC_IMAGE", AppStartRule.field(body, "card_type"));
    }

    @Test
    public void aShortPostIsNotSentAndOneThatCantReachTheServerKeepsTheScreenOpenToRetry() throws Exception {
        EditText title = screen.findViewById(R.id.video_title);
        title.setText("Road repaired");
        tap(R.id.submit_button);
        // "Road repaired" is 13 characters, under the 48 the message names.
        assertEquals("Must be at least 48 characters", ((TextView) screen.findViewById(R.id.title_length_error_view)).getText().toString());
        // A null after 300 ms shows that the short caption sent nothing.
        assertNull(app.server.takeRequest(300, TimeUnit.MILLISECONDS));

        // Shutting the server down makes the next request fail to connect.
        app.server.shutdown(); // no connection
        title.setText("Main road in Kothrud repaired after the rain #roads");
        tap(R.id.submit_button);
        // Waits for the failure toast, because it arrives only after the failed request.
        await(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(Boolean.TRUE, screen.findViewById(R.id.submit_button).getTag());
    }

    @Test
    public void aRemovedImageTileTakesItsOwnUploadOutOfThePost() throws Exception {
        MainApplication.getSettings().putBooleanValue("ENABLE_IMAGE_CARD", true);
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Rebuilds the screen from the same intent with image_source added. The place and post
        // type are therefore picked again on this new instance.
        screen = Robolectric.buildActivity(InfluencerCreatePostActivity.class, new Intent(screen.getIntent()).putExtra("image_source", true)).setup().get();
        tap(R.id.location_text);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(LocationNewActivity.placeInfoKey,
                new PlaceModel("Kothrud", "Haveli", "Pune", "Maharashtra", "sd-27")));
        tap(R.id.yes_video_bt);
        for (String id : new String[] {"m1", "m2"}) {
            // The answer is set before each pick, so the first upload gets media id "m1" and the
            // second "m2".
            app.answers.put("/v2/upload_media", "{\"media_id\":\"" + id + "\"}");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, id + ".png");
            Uri stored = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            shadowOf(screen.getContentResolver()).registerInputStream(stored, new ByteArrayInputStream(new byte[] {1, 2, 3}));
            tap(R.id.add_img);
            // The request count is taken before the pick. The wait ends only once a new request
            // has arrived and the tag dialog is gone.
            int sent = app.server.getRequestCount();
            screen.onGalleryMediaSelected(new GalleryMedia(ContentUris.parseId(stored), id + ".png", 0, 3, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            await(() -> app.server.getRequestCount() > sent && screen.getSupportFragmentManager().findFragmentByTag("tagDialogFragment") == null);
        }
        // findViewById returns the first matching view, so this removes the tile holding "m1".
        tap(R.id.remove_media_icon); // the first picture's tile

        ((EditText) screen.findViewById(R.id.video_title)).setText("New bridge over the canal opened in Kothrud #roads");
        shadowOf(MainApplication.getInstance()).clearStartedServices();
        tap(R.id.submit_button);
        Intent service = shadowOf(MainApplication.getInstance()).getNextStartedService();
        // The saved upload must list only "m2", the media id of the tile that was kept.
        assertEquals(Collections.singletonList("m2"), new ArrayList<>(RealmHelper.getInstance().getUploadVideo(service.getStringExtra("upload_id")).getMediaUploadList()));
    }
}
