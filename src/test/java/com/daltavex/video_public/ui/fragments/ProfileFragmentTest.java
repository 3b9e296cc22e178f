/*
 * Checks ProfileFragment, hosted in a bare FragmentActivity while signed out: the login group is
 * visible with its prompt and button text, and a click on the button starts FirebaseUI's
 * EmailActivity for a result. The @Before step creates a default FirebaseApp first, so the
 * fragment finds one when it is created.
 */
package com.daltavex.video_public.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Initializes only when no FirebaseApp exists yet, because initializing the default app a
     * second time throws; the options carry test values only.
     */
    @Before
    public void startAnalyticsAsTheAppWould() {
        // A device build gets FirebaseApp from FirebaseInitProvider (not merged here; see requests/lead.md).
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("daltavex-test").build());
        }
    }

    /** Signed out, the profile tab shows the login prompt over an empty feed, and its button opens sign-in. */
    @Test
    public void signedOutShowsTheLoginPromptWhoseButtonOpensSignIn() {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new ProfileFragment(), "PROFILE_TAB").commitNow();
        // Runs the work the fragment posted to the main looper, so the views read below are in
        // their final state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_login_group).getVisibility());
        assertEquals("Log in to see your profile", ((TextView) activity.findViewById(R.id.login_text)).getText().toString());
        TextView login = activity.findViewById(R.id.login_button);
        assertEquals("Log in", login.getText().toString());

        // The click runs synchronously; the activity shadow records the intent instead of
        // launching anything.
        login.performClick();
        // Reads the intent the button passed to startActivityForResult.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        assertEquals(EmailActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
