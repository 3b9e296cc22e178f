/*
 * Walks the first-launch path from the splash to the language screen and on, and checks that the
 * chosen language is stored. A launcher intent carries key_ref, and each screen must pass it to
 * the next. Picking a non-English language leads to the location screen, while English goes
 * straight home and finishes the language screen.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import app.media.AppPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The first-launch route: the splash forwards to the language screen through
 * ActivityUtils.openDeepLink. Opened from a push (its data extras on the launcher intent, key_ref
 * among them) that forward needs no Dynamic Links lookup, which never answers without Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    private AppPreferences prefs;

    @Before
    public void setUp() {
        prefs = MainApplication.getSettings();
        // Both location flags are turned off before each test, so the routing below does not
        // depend on values left in the stored settings.
        prefs.setForceLocationPermission(false);
        prefs.setForceManualLocation(false);
    }

    /** The language screen as the splash starts it on a first launch opened from a push. */
    private LanguageSelectionActivity openFromSplash() {
        Context context = MainApplication.getInstance();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("key_ref", "card-7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash forwards only after its configured duration, so the looper is advanced by
        // exactly that much before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(prefs.getSplashDuration()));
        Intent toLanguage = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), toLanguage.getComponent().getClassName());
        assertEquals("card-7", toLanguage.getStringExtra("key_ref"));
        return Robolectric.buildActivity(LanguageSelectionActivity.class, toLanguage).setup().get();
    }

    @Test
    public void firstLaunchLanguageIsStoredAndLeadsOnToTheLocationScreen() {
        LanguageSelectionActivity language = openFromSplash();
        // -1 means no language row is selected yet.
        assertEquals(-1, language.adapter.getSelectedPosition());

        // With nothing chosen, Done shows a toast, starts nothing, and leaves the ask flag set.
        language.doneBt.performClick();
        assertEquals(AppUtils.getLocalizedString(language, R.string.please_choose_language), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(language).getNextStartedActivity());
        assertTrue("still asked until a language is chosen", prefs.getShouldAskLanguage());
        shadowOf(Looper.getMainLooper()).idle();

        // Position 2 is the Bengali row, per the tenant assertions that follow.
        language.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        language.doneBt.performClick();
        // Both the app tenant and the tenant are set from the one choice.
        assertEquals(Tenant.BENGALI, prefs.getAppTenant());
        assertEquals(Tenant.BENGALI, prefs.getTenant());
        assertFalse(prefs.getShouldAskLanguage());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals("no location yet", LocationNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("card-7", next.getStringExtra("key_ref"));
    }

    @Test
    public void englishAtFirstLaunchGoesHomeAndIsNotAskedAgain() {
        LanguageSelectionActivity language = openFromSplash();
        // English is the last row; it may be off screen, and findViewHolderForAdapterPosition
        // returns null for unlaid rows, so the list is scrolled and drained first.
        int english = language.adapter.getItemCount() - 1;
        language.recyclerView.scrollToPosition(english);
        shadowOf(Looper.getMainLooper()).idle();
        language.recyclerView.findViewHolderForAdapterPosition(english).itemView.performClick();
        language.doneBt.performClick();

        assertEquals(Tenant.ENGLISH, prefs.getAppTenant());
        assertFalse("language onboarding is done", prefs.getShouldAskLanguage());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("card-7", next.getStringExtra("key_ref"));
        // Only the English route finishes the language screen, so back does not return to it.
        assertTrue(language.isFinishing());
    }
}
