/*
 * Robolectric tests for the in-app web screen and for the story overlay that other screens show in
 * full_story_container. openFromHome sends a MagazineFeedEvent through HomeActivity.openLink and
 * checks that the started intent resolves to WebViewActivity. It then builds that activity from
 * the same intent. story idles the main looper and requires the container to be visible before
 * returning it. The web view shadow reports the last loaded URL, back calls and its WebViewClient,
 * so loading and navigation are checked without a network. setUp marks onboarding complete in the
 * preferences from AppStartRule.settledUser before any screen is built.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.WebView.WebViewActivity;

import app.media.AppPreferences;
import magazine.MagazineFeedEvent;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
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
        AppPreferences prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
    }

    /** The screen a magazine card's link opens through the home screen (CustomCardView.openMagazineActivity). */
    private static Activity openFromHome(String url, boolean external) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(MainApplication.getInstance(), HomeActivity.class)).setup().get();
        // The url and the external flag given to openFromHome go into the event's third and fourth
        // places. The other arguments stay the same for every call.
        home.openLink(new MagazineFeedEvent("c-1", 0, url, external, false, null, true, true));
        // openLink may post its work, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue. Resolving it through the
        // package manager checks that the manifest maps it to WebViewActivity, whether the intent
        // is explicit or implicit.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(),
                MainApplication.getInstance().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        // The web screen is built from the exact intent home sent, so it reads the extras home put
        // there.
        return Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
    }

    private static WebView page(Activity screen) {
        return screen.findViewById(R.id.web_view);
    }

    @Test
    public void aMagazineLinkLoadsInTheWebScreenWhoseBackWalksThePageBeforeClosing() {
        Activity screen = openFromHome("https://example.com/story", false);
        WebView page = page(screen);
        // A direct link loads exactly as given.
        assertEquals("https://example.com/story", shadowOf(page).getLastLoadedUrl());

        // A link tapped in the page loads in place; back goes back in the page while it can, then leaves.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(page).getLastLoadedUrl());
        // The back history is set on the shadow by hand. With canGoBack true, back calls goBack
        // once and keeps the screen. With it false, back finishes the screen.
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
        // The cross finishes the screen.
        screen.findViewById(R.id.toolbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineTheWebScreenShowsItsErrorAndTryAgainLoadsThePageOnceOnline() {
        // The active network info is kept so it can be restored. Setting it to null makes the
        // screen see no connection.
        ConnectivityManager net = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        Activity screen = openFromHome("https://example.com/story", false);
        // Offline, the error view shows, the web view is gone, and no URL is loaded at all.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, page(screen).getVisibility());
        assertEquals(null, shadowOf(page(screen)).getLastLoadedUrl());

        // The network is restored before the tap, so try again finds a connection. The same URL
        // then loads and the error view hides.
        shadowOf(net).setActiveNetworkInfo(online);
        screen.findViewById(R.id.btn_try_again).performClick();
        assertEquals("https://example.com/story", shadowOf(page(screen)).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.error_view).getVisibility());
    }

    /** The story over a screen: its full_story_container, holding CustomTabFragment's web view. */
    private static View story(Activity screen) {
        // The story is added through a fragment transaction that runs later, so the looper is
        // idled before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View container = screen.findViewById(R.id.full_story_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        return container;
    }

    @Test
    public void storiesOpenOverTheScreensWithThePageAskedForAndTheCrossClosesThem() {
        // The FAQ URL is put in settings before the settings screen is opened, and the FAQ row
        // loads it from there.
        MainApplication.getSettings().setFaqUrl("https://example.com/faq");
        SettingsActivity settings = SettingsActivityTest.open();
        SettingsActivityTest.row(settings, R.string.settings_faq_label).findViewById(R.id.option_root_view).performClick();
        View faq = story(settings);
        assertEquals("https://example.com/faq", shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
        faq.findViewById(R.id.toolbar_back).performClick();
        // Two seconds of looper time let the closing finish. The container is then gone while the
        // settings screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, settings.findViewById(R.id.full_story_container).getVisibility());
        assertFalse(settings.isFinishing());
        // Opened again, the same story fragment loads the page into a new web view.
        SettingsActivityTest.row(settings, R.string.settings_faq_label).findViewById(R.id.option_root_view).performClick();
        assertEquals("https://example.com/faq", shadowOf((WebView) story(settings).findViewById(R.id.web_view)).getLastLoadedUrl());

        // A card's link on a profile (a FocusAnimation, as the cards post it): the story shows only its cross.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openUserProfile(host, "u-42", "@asha", "test");
        Activity profile = Robolectric.buildActivity(OtherPersonProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Posted on the default EventBus with the WEB_VIEW_OPEN type, the event makes the profile
        // open its story with the URL it carries.
        EventBus.getDefault().post(new FocusAnimation("https://example.com/p", null, null, 52, "c-1", FocusHelper.FocusType.WEB_VIEW_OPEN));
        View page = story(profile);
        assertEquals("https://example.com/p", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // This story hides its title but keeps the cross visible.
        assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar_back).getVisibility());
    }

    @Test
    public void aPaymentRequestOnEarningsShowsTheServersLinkInAStoryWithoutToolbar() throws Exception {
        // The feed path starts with the current tenant name. The payments request answers with the
        // link the story must load.
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/feed/payments",
                "{\"card_list\":[],\"payment_info\":{\"can_request_payment\":true,\"state\":\"NONE\"}}");
        app.answers.put("/v1/payments/request", "{\"payment_link\":\"https://pay.example.com/p-1\"}");
        // As the profile header's earnings row sends it (ProfileHeaderViewHolder.openEarningsForAds).
        Activity earning = Robolectric.buildActivity(EarningActivity.class, new Intent(MainApplication.getInstance(),
                EarningActivity.class).putExtra("user_id", "u-42").putExtra("card_type", "ads")).setup().get();
        // The header is bound with the server's payment info (an empty total shows "0") before a tap can request.
        AppStartRule.await(() -> earning.findViewById(R.id.total_earnings) != null
                && ((TextView) earning.findViewById(R.id.total_earnings)).length() > 0);
        earning.findViewById(R.id.request_payment_container).performClick();
        // The story appears only after the payment request is answered, so the test waits until
        // its web view exists.
        AppStartRule.await(() -> earning.findViewById(R.id.full_story_container).findViewById(R.id.web_view) != null);
        View story = story(earning);
        assertEquals("https://pay.example.com/p-1", shadowOf((WebView) story.findViewById(R.id.web_view)).getLastLoadedUrl());
        // For the payment link the whole web view toolbar is hidden.
        assertEquals(View.GONE, story.findViewById(R.id.webview_toolbar).getVisibility());
        RecordedRequest sent;
        // Other requests, such as the payments feed, can come first, so the loop skips them. If
        // one second passes with nothing recorded, sent is null and the assertion below fails.
        do {
            sent = app.server.takeRequest(1, TimeUnit.SECONDS);
        } while (sent != null && !sent.getPath().startsWith("/v1/payments/request"));
        // The card_type extra given to the screen, ads, reaches the request as its query.
        assertEquals("/v1/payments/request?card_type=ads", sent.getPath());
    }
}
