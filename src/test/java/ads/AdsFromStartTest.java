/*
 * Robolectric tests that start the app at its splash screen with a canned android_config and
 * follow the ad code from there. They cover the stored ad slots, interstitial and rewarded ads
 * shown on swipes, a recorded reward, the feed and bottom bar pools' ready events when one slot
 * fails, and the analytics batch. One MockWebServer, started once for the class, takes the
 * analytics uploads. setUp puts the default config into the AppStartRule's answers, and two tests
 * replace it before launching. Tests wait with AppStartRule.await and move the main looper on
 * through Robolectric's shadowOf.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.daltavex.analytics.Analytics;
import com.daltavex.video_public.helpers.FocusHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SplashActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;

import app.media.AppPreferences;
import app.media.DetailStub;
import app.media.Placeholder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads from the app's start: the server's config of Google's test units, then the home feed. */
@RunWith(RobolectricTestRunner.class)
public class AdsFromStartTest {
    /**
     * Prefix of the Google unit ids below; a full unit id is this prefix plus a suffix.
     */
    static final String TEST = "ca-app-pub-3940256099942544/";

    /** A slot as the server gives one: live from 0 to 2100, refreshed every minute. */
    static String slot(String provider, String type, String unit, int position) {
        // Built by plain concatenation, one position per slot: slot("GOOGLE", "BANNER", "u", 1)
        // gives {"placement_id":"u","ad_provider":"GOOGLE","type":"BANNER","positions":[1],...}
        // with the same times, interval and priority 1 as every other slot. Nothing is escaped, so
        // a unit containing a quote would break the JSON.
        return "{\"placement_id\":\"" + unit + "\",\"ad_provider\":\"" + provider + "\",\"type\":\"" + type + "\",\"positions\":[" + position + "],"
                + "\"start_time\":0,\"end_time\":4102444800000,\"refresh_interval\":60000,\"priority\":1}";
    }

    /** Google's test banner and native units, a unit that is not a test unit, and the Dorvador placement. */
    static final String SLOTS = "[" + slot("GOOGLE", "BANNER", TEST + "6300978111", 1) + "," + slot("GOOGLE", "UNIFIED", TEST + "2247696110", 3) + ","
            + slot("GOOGLE", "BANNER", "/6499/not-a-test-unit", 5) + "," + slot("DORVADOR", "BANNER", "dorvador_feed_banner", 2) + "]";

    /**
     * The interstitial's positions 2 and 4 and the rewarded ad's position 3 are the swipes the
     * swipe test checks, with spacing of one swipe and zero milliseconds. The bottom bar gets one
     * banner at position 0.
     */
    static final String CONFIG = "{\"enable_ads\":true,\"ad_provider\":\"GOOGLE\",\"enable_additional_events\":true,"
            + "\"interstitial_dfp\":{\"ad_unit\":\"" + TEST + "1033173712\",\"positions\":[2,4],\"min_swipes_between_ads\":1,\"min_millis_between_ads\":0},"
            + "\"rewarded_dfp\":{\"ad_unit\":\"" + TEST + "5224354917\",\"ad_provider\":\"GOOGLE\",\"positions\":[3],\"min_swipes_between_ads\":1,\"min_millis_between_ads\":0},"
            + "\"ad_slots_dfp\":" + SLOTS + ","
            + "\"bottom_bar_slot\":[" + slot("GOOGLE", "BANNER", TEST + "6300978111", 0) + "]}";

    /** The analytics uploader's server: the app reads analytics.base_url when it starts. */
    private static final MockWebServer analytics = new MockWebServer();

    @BeforeClass
    public static void analyticsServer() throws Exception {
        // Every request, whatever its path, gets an empty 200, so each upload is taken and kept
        // for takeRequest.
        analytics.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(200);
            }
        });
        analytics.start();
        // The property is set before any test launches the app, hence in @BeforeClass; url("/") is
        // the server's root.
        System.setProperty("analytics.base_url", analytics.url("/").toString());
    }

    @Rule
    public final AppStartRule app = new AppStartRule();
    private AppPreferences prefs;

    @Before
    public void setUp() {
        // Each test starts from the rule's settled user, with onboarding marked done.
        prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        // Tenant "t" gives the key "/t/v1/config/android_config". The two pool tests put their own
        // config under the same key, which replaces this one.
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", CONFIG);
    }

    @Test
    public void configFetchedAtStartStoresTheAdSlots() {
        SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigRewardedDfpHome() != null); // the task stores it after the slots
        assertNotNull(prefs.getConfigBottomBarSlot());
        assertNotNull(prefs.getConfigDfpAdSlots());
        // enable_additional_events is true in CONFIG, so the stored flag must be true too.
        assertTrue(prefs.getEnableAdditionalEvent());
    }

    @Test
    public void interstitialAndRewardedAdShowOnSwipesToTheirPositions() {
        SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigRewardedDfpHome() != null); // the task stores it after the slots
        // A plain Activity built through Robolectric is handed to both managers as their host
        // activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // These are the application's own managers, got through getContentRepo and
        // getUploadHelper.
        GoogleInterstitialManager interstitial = MainApplication.getInstance().getContentRepo();
        RewardedAdManager rewarded = MainApplication.getInstance().getUploadHelper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // their configs load a second after they are made
        interstitial.attachActivity(home); // VideoFeedFragment attached
        rewarded.setActivity(home);
        interstitial.loadAd(); // HomePresenter.onResume
        rewarded.loadAd();
        // Runs the queued main-looper tasks, so the work the two loads posted runs before the
        // first swipe.
        shadowOf(Looper.getMainLooper()).idle();

        interstitial.onPageChanged(1, true); // VideoFeedFragment's page listener, for each swipe
        rewarded.onSwipe(1, true);
        // No ad has position 1, so both times stay 0 and so does their sum. A show by either
        // manager would make the sum positive.
        assertEquals(0, interstitial.shownAtMillis + rewarded.shownAt);
        // Position 2 is in the interstitial's [2,4] but not in the rewarded ad's [3].
        interstitial.onPageChanged(2, true);
        rewarded.onSwipe(2, true);
        assertTrue("the interstitial shows at its position 2", interstitial.shownAtMillis > 0);
        interstitial.onPageChanged(3, true);
        rewarded.onSwipe(3, true);
        assertTrue("the rewarded ad shows at its position 3", rewarded.shownAt > 0);
    }

    @Test
    public void aRewardedAdWatchedToItsEndCountsAsRewarded() {
        SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigRewardedDfpHome() != null); // the task stores it after the slots
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdManager rewarded = MainApplication.getInstance().getUploadHelper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its config loads a second after it is made
        rewarded.setActivity(home);
        rewarded.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        rewarded.onSwipe(3, true);
        shadowOf(Looper.getMainLooper()).idle(); // the placeholder earns its reward, then closes
        assertTrue("the view is logged as rewarded", rewarded.rewardEarned);
    }

    /** Counts the feed pool's and the bottom bar pool's "ads ready" events. */
    public static class Ready {
        int feed;
        int bottomBar;

        /**
         * EventBus delivers each DetailStub to this public subscriber. Only a count above zero is
         * ever checked.
         */
        @Subscribe
        public void onFeed(DetailStub event) {
            feed++;
        }

        @Subscribe
        public void onBottomBar(Placeholder event) {
            bottomBar++;
        }
    }

    @Test
    public void feedAdsReadyEventComesWhenAnotherDorvadorSlotFailsToLoad() {
        // Two DORVADOR feed slots, at positions 0 and 1, and nothing else. They go under setUp's
        // key before launch, so they replace CONFIG.
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", "{\"enable_ads\":true,\"ad_slots_dfp\":["
                + slot("DORVADOR", "BANNER", "dorvador_feed_banner", 0) + "," + slot("DORVADOR", "BANNER", "no_such_placement", 1) + "]}");
        Ready ready = new Ready();
        // Registered before launch so that an event sent during start is counted.
        EventBus.getDefault().register(ready);
        SplashActivityTest.launch(); // the second placement is unknown to DorvaDor: its load fails, the first fills
        AppStartRule.await(() -> ready.feed > 0);
    }

    @Test
    public void bottomBarReadyEventComesWhenAnotherPubmaticSlotFailsToLoad() {
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", "{\"enable_ads\":true,\"bottom_bar_slot\":["
                + slot("PUBMATIC", "BANNER", TEST + "6300978111", 0) + "," + slot("PUBMATIC", "BANNER", "/6499/not-a-test-unit", 1) + "]}");
        Ready ready = new Ready();
        EventBus.getDefault().register(ready);
        SplashActivityTest.launch();
        // String.valueOf turns a null slot into "null", so the wait keeps polling instead of
        // throwing. It ends only once this test's config, not an earlier one, is stored.
        AppStartRule.await(() -> String.valueOf(prefs.getConfigBottomBarSlot()).contains("not-a-test-unit"));
        MainApplication.getInstance().initNotificationHelper(); // as the feed screen starts the pool
        AppStartRule.await(() -> ready.bottomBar > 0); // the unit that is not a test unit fails, the other fills
    }

    @Test
    public void analyticsBatchHoldsTheAdRequestsAndTheScreensTimeSpent() throws Exception {
        // The splash activity is the context for the focus and analytics calls below.
        SplashActivity splash = SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigRewardedDfpHome() != null); // the task stores it after the slots
        FeedAdManager dorvador = MainApplication.getInstance().getUserRepo();
        dorvador.setCurrentPosition(0); // the feed's first page: the DORVADOR slot's loader requests an ad
        // Waits until the manager has collected at least one placement.
        AppStartRule.await(() -> !AppUtils.isCollectionEmpty(dorvador.collectPlacements()));
        // The home feed holds focus for at least 30 ms and is then cleared, so a screen view with
        // its time spent is logged. The last assertion checks it against those 30 ms.
        FocusHelper.getInstance().setFocus(splash, FocusHelper.FocusType.HOME_FEED);
        Thread.sleep(30);
        FocusHelper.getInstance().clearFocus();

        // Waits up to 10 s for the flush to end, so the batches are on the server before they are
        // read.
        Analytics.with(splash).flush().get(10, TimeUnit.SECONDS);
        Map<String, JsonObject> events = new HashMap<>();
        List<String> requestedUnits = new ArrayList<>(); // a failed unit's retry may come after the Dorvador request
        // Takes uploads until none comes within 500 ms. Each body is JSON with a "batch" array of
        // events.
        for (RecordedRequest batch; (batch = analytics.takeRequest(500, TimeUnit.MILLISECONDS)) != null; ) {
            for (JsonElement e : JsonParser.parseString(batch.getBody().readUtf8()).getAsJsonObject().getAsJsonArray("batch")) {
                JsonObject event = e.getAsJsonObject();
                if (event.has("event")) {
                    // One entry per event name: a later event with the same name replaces the
                    // earlier properties.
                    events.put(event.get("event").getAsString(), event.getAsJsonObject("properties"));
                    if ("FULL_PAGE_AD_REQUEST".equals(event.get("event").getAsString())) {
                        requestedUnits.add(event.getAsJsonObject("properties").get("ad_unit").getAsString());
                    }
                }
            }
        }
        // Using the list as the message shows which units were requested if the DORVADOR unit is
        // missing.
        assertTrue(requestedUnits.toString(), requestedUnits.contains("dorvador_feed_banner"));
        assertTrue(events.get("HOME_FEED_SCREEN_VIEW").get("timespent").getAsLong() >= 30);
    }
}
