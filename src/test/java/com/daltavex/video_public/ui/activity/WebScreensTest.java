package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.WebView.WebViewActivity;

import app.media.AppPreferences;
import magazine.MagazineFeedEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web screen and the story web views the screens open over themselves (CustomTabFragment). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Before
    public void setUp() {
        butterknife.internal.ClickDebounce.reset();
        AppPreferences prefs = MainApplication.getSettings();
        prefs.setShouldAskLanguage(false);
        prefs.setForceLocationPermission(false);
        prefs.setLocationCaptured(true);
        prefs.setSubDistrictCode("DL_ND_01");
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
    }

    /** The screen a magazine card's link opens through the home screen (CustomCardView.openMagazineActivity). */
    private static Activity openFromHome(String url, boolean external) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(MainApplication.getInstance(), HomeActivity.class)).setup().get();
        home.openLink(new MagazineFeedEvent("c-1", 0, url, external, false, null, true, true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(),
                MainApplication.getInstance().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        return Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
    }

    private static WebView page(Activity screen) {
        return screen.findViewById(R.id.web_view);
    }

    @Test
    public void aMagazineLinkLoadsInTheWebScreenWhoseBackWalksThePageBeforeClosing() {
        Activity screen = openFromHome("https://example.com/story", false);
        WebView page = page(screen);
        assertEquals("https://example.com/story", shadowOf(page).getLastLoadedUrl());

        // A link tapped in the page loads in place; back goes back in the page while it can, then leaves.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(page).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNisLinkOpenedOutsideTheAppLoadsTheUrlItCarriesAndTheCrossCloses() {
        Activity screen = openFromHome("nis://open/" + android.net.Uri.encode("https://example.com/a?b=1"), true);
        assertEquals("https://example.com/a?b=1", shadowOf(page(screen)).getLastLoadedUrl());
        screen.findViewById(R.id.toolbar_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
