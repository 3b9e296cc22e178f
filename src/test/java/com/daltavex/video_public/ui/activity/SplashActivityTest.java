/*
 * Checks where SplashActivity sends the user once its splash time has passed. launch starts the
 * activity with the launcher intent resolved from the package manager. It then advances the main
 * looper by the stored splash duration so that the timed routing runs. An onboarded user goes to
 * HomeActivity with ACTION_MAIN and the splash finishes. With forced login, a signed-out user is
 * sent to sign-in for a result instead, and cancelling that closes the splash without logging in.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import app.media.AppPreferences;

import java.time.Duration;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    private AppPreferences prefs;

    @Before
    public void setUp() {
        prefs = MainApplication.getSettings();
    }

    /** Language chosen, location captured with a sub-district: nothing of the onboarding is due. */
    private void onboarded() {
        // The preferences that settledUser returns are unused here.
        AppStartRule.settledUser();
    }

    /** Started as the launcher starts it, then left on screen for the splash duration. */
    public static SplashActivity launch() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        // If this fails, the manifest's launcher entry is some other activity, and the routing
        // checked below would not start from the splash.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling the main looper for the stored splash duration lets the splash's timed routing
        // run before the test inspects started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainApplication.getPrefs().getSplashDuration()));
        return splash;
    }

    @Test
    public void onboardedUserGoesOnToTheHomeScreen() {
        onboarded();
        SplashActivity splash = launch();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedLoginSendsASignedOutUserToSignInAndACancelClosesTheApp() {
        onboarded();
        prefs.setForceLogin(true);
        SplashActivity splash = launch();

        // Sign-in is started for a result with request code 200, and the splash stays open while
        // it waits.
        ShadowActivity.IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(200, signIn.requestCode);
        assertTrue(!splash.isFinishing());

        // Passing back RESULT_CANCELED must finish the splash and leave the user logged out.
        shadowOf(splash).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertTrue(!MainApplication.getPrefs().isLoggedIn());
    }
}
