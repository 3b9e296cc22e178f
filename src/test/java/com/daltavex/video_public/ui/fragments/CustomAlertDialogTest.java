/*
 * Runs the home screen's rating prompts end to end under Robolectric with AppStartRule.
 * Preferences are set first; then the splash screen's next intent starts HomeActivity, and
 * sessions recorded on its video feed fragment bring up the experience dialog, then the rating
 * dialog, and finally the store page. Dialogs are looked up by tag after the main looper is
 * drained, so show and dismiss transactions have run before each assertion.
 */
package com.daltavex.video_public.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;

import app.media.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    private static CustomAlertDialog shown(HomeActivity home, String tag) {
        // Runs pending main-thread work, such as fragment transactions, first; the lookup returns
        // null when no dialog with that tag is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (CustomAlertDialog) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Once the feed has had more sessions than the set count, and the last popup is older than the
     * interval, the home screen asks about the experience; its yes leads to the rating popup, whose
     * yes opens the store page and stops further popups.
     */
    @Test
    public void experiencePopupLeadsToTheRatingPopupWhichOpensTheStore() {
        AppPreferences prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        // With the count at 1, the first recorded session shows nothing and the second shows the
        // dialog.
        prefs.setShowRatingPopUpCount(1);
        // Four days back is 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms; the L keeps the product in
        // long arithmetic.
        prefs.setLastRatingPopUpTime(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
        // HomeActivity is built from the intent the splash screen starts, so it receives the same
        // extras as in a normal launch.
        Intent toHome = shadowOf(SplashActivityTest.launch()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        VideoFeedFragment feed = home.getVideoFeedFragment();

        feed.recordSession(false);
        assertNull(shown(home, "Experience_Dialog"));
        feed.recordSession(false);
        CustomAlertDialog experience = shown(home, "Experience_Dialog");
        assertEquals("Are you enjoying the app?",
                ((TextView) experience.getView().findViewById(R.id.chat_alert_title)).getText().toString());

        // Tapping yes must both dismiss this dialog and show the rating dialog, as the next two
        // lookups check.
        experience.getView().findViewById(R.id.yes_bt).performClick();
        assertNull(shown(home, "Experience_Dialog"));
        CustomAlertDialog rating = shown(home, "Rating_Dialog");
        assertEquals("Rate us",
                ((TextView) rating.getView().findViewById(R.id.chat_alert_title)).getText().toString());
        rating.getView().findViewById(R.id.yes_bt).performClick();
        assertNull(shown(home, "Rating_Dialog"));
        // Yes on the rating dialog starts a view intent for the app's store listing, identified by
        // its package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltavex.video_public",
                shadowOf(home).getNextStartedActivity().getDataString());
        // The stored popup time is 0 once the store has been opened.
        assertEquals(0, MainApplication.getPreferences().getLastRatingPopUpTime());
    }
}
