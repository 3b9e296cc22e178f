/*
 * Drives the profile edit screen under Robolectric against the AppStartRule mock server, whose
 * answers map gives each request path its reply body. The setup signs in anonymously, seeds the
 * stored profile fields and the registered version, and queues the register_device reply. Each
 * test then opens the screen with the intent its caller builds, edits fields, and saves or goes
 * back. It checks what reached the server through sent, the latest toast, and what ended up in the
 * settings. One test covers an ordinary edit; the other covers onboarding, where back saves only a
 * valid name.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import app.media.AppPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * The only path these tests expect the screen to call; sent fails the test if a request to any
     * other path arrives.
     */
    private static final String REGISTER = "/v1/registration/register_device";

    @Before
    public void signedInAndRegistered() {
        FirebaseAuth.getInstance().signInAnonymously();
        AppPreferences settings = MainApplication.getSettings();
        settings.setUserDisplayName("Asha Rao");
        settings.setUserBio("Reporter");
        // The sign-in's own registration has completed (ProfileRegisterTask stores 728).
        settings.setUserRegisteredVersion(728);
        // The save's reply carries the same display name the first test types, so the stored-name
        // check after saving holds whether the screen keeps the typed name or the server's.
        app.answers.put(REGISTER, "{\"auth_token\":\"t1\",\"is_uname_valid\":true,\"user_name\":\"asha\",\"user_display_name\":\"Asha R\"}");
    }

    private static EditProfileActivity open(Intent intent) {
        // setup runs create, start and resume and makes the screen visible, so its views can be
        // found and clicked at once.
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /**
     * Waits up to millis for the next request the mock server received; null means none came in
     * that time, which the tests use to show that nothing was sent.
     */
    private RecordedRequest sent(long millis) throws InterruptedException {
        RecordedRequest request = app.server.takeRequest(millis, TimeUnit.MILLISECONDS);
        // A request to any other path fails here, so a stray call shows up at the point it is
        // read.
        assertTrue(request == null || REGISTER.equals(request.getPath()));
        return request;
    }

    @Test
    public void anEditedNameIsSentAndStored() throws Exception {
        MainApplication.getSettings().setUserName("asha");
        // As the profile header's edit button opens it (ProfileHeaderViewHolder).
        EditProfileActivity screen = open(new Intent(MainApplication.getInstance(), EditProfileActivity.class));
        EditText userName = screen.findViewById(R.id.user_name);
        assertEquals("asha", userName.getText().toString());

        // A change of case only is no edit: nothing is sent.
        userName.setText("ASHA");
        screen.findViewById(R.id.save_icon).performClick();
        // Runs what the click posted on the main looper, so any send it would start has begun
        // before the 300 ms wait below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sent(300));

        ((EditText) screen.findViewById(R.id.display_name)).setText("Asha R");
        screen.findViewById(R.id.save_icon).performClick();
        // The save goes out off the main thread, so the test polls until the server has counted a
        // request before reading it.
        await(() -> app.server.getRequestCount() > 0);
        String body = sent(1000).getBody().readUtf8();
        assertTrue(body, body.contains("\"display_name\":\"Asha R\"") && body.contains("\"is_edit\":true"));
        // The toast and the stored name are checked only after the screen has finished, by which
        // point the reply has been handled.
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.successfully_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("Asha R", MainApplication.getSettings().getDisplayName());
    }

    @Test
    public void duringOnboardingBackSavesOnlyAValidNameThenGoesHome() throws Exception {
        // A null user name is the state in which onboarding routes users here.
        MainApplication.getSettings().setUserName(null);
        // As the launcher sends a signed-in user with no user name (SplashActivity.routeIntent).
        Intent intent = new Intent(MainApplication.getInstance(), EditProfileActivity.class).putExtra("FROM_ONBOARDING", true);
        EditProfileActivity screen = open(intent);
        assertTrue(((TextView) screen.findViewById(R.id.username)).getText().toString().endsWith("*"));
        EditText userName = screen.findViewById(R.id.user_name);

        // Two characters are refused: the invalid-name toast shows, the screen stays open and no
        // request is made.
        userName.setText("ab");
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.username_invalid_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(sent(300));

        userName.setText("asha_rao");
        screen.onBackPressed();
        // The test waits for the next activity to start, then reads the request with a longer
        // timeout than the refusal check used.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNotNull(sent(1000));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
