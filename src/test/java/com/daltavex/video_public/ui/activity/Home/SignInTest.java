/*
 * Follows a phone sign-in from the profile tab to the device registration that carries the new
 * user. The server answers the register path with a token and a valid user name. The test first
 * waits for the signed-out registration sent at launch, then opens the sign-in screen from the
 * Login button. It enters a wrong code and then the code the stub wrote to the log. It hands the
 * activity result back to home and waits for a later registration whose body holds the phone
 * number.
 */
package com.daltavex.video_public.ui.activity.Home;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.SplashActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;
import com.firebase.ui.auth.ui.email.EmailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String REGISTER = "/v1/registration/register_device";

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Bodies of register requests, in the order the server received them; it persists across calls
     * so later waits can count earlier ones.
     */
    private final List<String> registrations = new ArrayList<>();

    @Before
    public void setUp() {
        AppStartRule.settledUser().putBooleanValue("ONBOARDING_COMPLETED", true);
        app.answers.put(REGISTER, "{\"auth_token\":\"t1\",\"is_uname_valid\":true,\"user_name\":\"asha\"}");
    }

    /**
     * Drains the recorded requests, waiting 1 ms for each, until none is left. Each request is
     * consumed once taken, so requests to other paths are dropped here and can no longer be
     * awaited.
     */
    private void collectRegistrations() throws InterruptedException {
        RecordedRequest request;
        while ((request = app.server.takeRequest(1, TimeUnit.MILLISECONDS)) != null) {
            if (REGISTER.equals(request.getPath())) {
                registrations.add(request.getBody().readUtf8());
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Profile tab Login -> the sign-in screen -> printed code -> RESULT_OK -> register_device with the user. */
    @Test
    public void loginFromTheProfileTabSignsInWithThePrintedCodeAndRegistersTheUser() throws Exception {
        SplashActivity splash = SplashActivityTest.launch();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        home.findViewById(R.id.user_icon).performClick();
        idle();
        // the signed-out registration at launch
        await(() -> {
            try {
                collectRegistrations();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return !registrations.isEmpty();
        });
        View login = home.findViewById(R.id.login_button);
        assertEquals(View.VISIBLE, login.getVisibility());

        login.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        // 200 is the request code home starts the sign-in screen with; the result below is
        // delivered back under the same intent.
        assertEquals(200, signIn.requestCode);
        EmailActivity screen = Robolectric.buildActivity(EmailActivity.class, signIn.intent).setup().get();
        ((EditText) screen.findViewById(R.id.fui_phone_number)).setText("+919876543210");
        screen.findViewById(R.id.fui_send_code).performClick();
        idle();
        // The greedy pattern removes everything up to the last ": " in the first log line of that
        // tag, leaving just the code.
        String code = ShadowLog.getLogsForTag("FirebaseAuthStub").get(0).msg.replaceAll(".*: ", "");
        EditText codeField = screen.findViewById(R.id.fui_code);
        assertEquals(View.VISIBLE, codeField.getVisibility());

        // The wrong code is picked so that it always differs from the real one, even when the real
        // code is 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.fui_verify).performClick();
        idle();
        assertFalse(screen.isFinishing());
        // A rejected code keeps the screen open and shows an error containing "invalid".
        assertTrue(((TextView) screen.findViewById(R.id.fui_error)).getText().toString().contains("invalid"));

        codeField.setText(code);
        screen.findViewById(R.id.fui_verify).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();

        // Home sees the sign-in result only when it is handed back this way, because the screen
        // built here is not linked to home's start.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        await(() -> {
            try {
                collectRegistrations();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // More than one registration means a new one arrived after the launch registration
            // collected above.
            return registrations.size() > 1;
        });
        String body = registrations.get(registrations.size() - 1);
        assertTrue(body, body.contains("+919876543210"));
        idle();
        // The looper is drained first so that the profile tab has been refreshed for the signed-in
        // user before the button is checked.
        assertEquals(View.GONE, login.getVisibility());
    }
}
