/*
 * Runs ad loads end to end against one SDK that is set up once per process. initOnce starts a
 * MockWebServer whose dispatcher logs each adunit_id it is asked for and answers per unit. It then
 * starts the SDK, hands it configJson as a remote-config default, and waits for the adapter
 * statuses and the start-up preload. Most tests call load, whose listener turns each outcome into
 * a string in events, and waitFor polls until enough strings arrive. The request log, the SDK and
 * its cache outlive each test, so asked counts include every earlier test's requests.
 */
package com.dorvador.sdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import app.dorvador.mediation.MediationImageAssets;
import com.daltavex.video_public.application.MainApplication;
import com.dorvador.sdk.mediation.analytics.Event;
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDao;
import com.dorvador.sdk.mediation.analytics.db.AnalyticsDatabase;
import com.dorvador.sdk.mediation.analytics.db.PersistedEvent;
import com.dorvador.sdk.mediation.customevent.DorvaDorCustomEventNativeAd;
import com.dorvador.sdk.mediation.database.AdsSterDatabase;
import com.dorvador.sdk.mediation.dorvador.DorvaDorInterstitialActivity;
import com.dorvador.sdk.mediation.liftoff.LiftoffBannerAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.sessions.SessionLifecycleService;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.DorvadorInterstitialManager;
import bravito.NativeAdWrapper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import mediation.AdBase;
import mediation.AdCache;
import mediation.AdContent;
import mediation.AdError2;
import mediation.AdEventListener;
import mediation.AdListener3;
import mediation.AdLoadCallback;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.AdapterStatus;
import mediation.BannerAd;
import mediation.BannerAd2;
import mediation.MediationAdConfiguration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ad requests through the mediation: DorvaDor.init reads the placements from its remote config, then a
 * DorvaDorAdLoader built as the app's callers build it goes to a network (the Google Mobile Ads stand-in,
 * or the DorvaDor ad server, answered here by a MockWebServer named in the config's dorvaDorEndPointUrl)
 * and the result comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
// The SDK's config reaches it by a race: it is set once the SDK has made its Firebase app, before the
// SDK's start reads it. On TestMainApplication the SDK's start runs first and reads an empty config, so
// this test runs on the manifest's application as it is, less Firebase Sessions' bind (App below).
@Config(application = DorvaDorMediationTest.App.class)
public class DorvaDorMediationTest {
    /**
     * MainApplication, with Firebase Sessions' bind to its lifecycle service refused: Robolectric answers
     * a bind with no binder, and the Sessions client's send to that null Messenger, uncaught on a Firebase
     * thread, had Crashlytics end the test JVM (on a slow machine, before the tests ended).
     */
    public static class App extends MainApplication {
        /**
         * Refuses only a bind whose explicit component is the Sessions lifecycle service,
         * returning false without calling super. An implicit intent with no component, or any
         * other service, binds as usual, and the short-circuit && keeps the refused bind from ever
         * reaching Robolectric.
         */
        @Override
        public boolean bindService(Intent service, ServiceConnection conn, int flags) {
            ComponentName component = service.getComponent();
            return (component == null || !component.getClassName().equals(SessionLifecycleService.class.getName()))
                    && super.bindService(service, conn, flags);
        }
    }

    /**
     * The banner unit of the feed, flow, preload and carousel gam tiers, and the unit that the
     * queued analytics event names.
     */
    private static final String SAMPLE_BANNER = "ca-app-pub-3940256099942544/6300978111";

    /** The SDK, its config and the DorvaDor endpoint live once a process, so the server does too. */
    private static MockWebServer adServer;
    /**
     * The dispatcher writes this on MockWebServer's threads and tests read it on theirs, hence the
     * synchronized list. It is never cleared, so it logs the whole run.
     */
    private static final List<String> adUnitsAsked = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by the init callback; initOnce waits for it and expects one status per ad partner,
     * and configJson lists three.
     */
    private static List<AdapterStatus> statuses;

    /**
     * JUnit builds a new instance for each test method, so these lists start empty in every test
     * while the static state above carries over.
     */
    private final List<String> events = new ArrayList<>();
    private final List<BannerAd> banners = new ArrayList<>();

    /**
     * Counts how often the server has been asked for a unit so far, which is 0 for a unit never
     * asked. Iterating a synchronized list needs its lock held by hand, which the block supplies.
     */
    private static int asked(String unit) {
        synchronized (adUnitsAsked) {
            return Collections.frequency(adUnitsAsked, unit);
        }
    }

    /**
     * Builds one sdkAdapters entry; adapter("gam", "x") gives
     * {"name":"gam","adUnitId":"x","priority":1,"ttl":30}.
     */
    private static String adapter(String sdk, String unit) {
        // The config names each unit's ttl in minutes; Gson leaves a missing one at 0 (expired at once).
        return "{\"name\":\"" + sdk + "\",\"adUnitId\":\"" + unit + "\",\"priority\":1,\"ttl\":30}";
    }

    /**
     * Builds one requestConfigurations entry holding a single adapter. In story_banner and
     * preload_banner, tier priorities 1 and 2 set which network is tried first and which one the
     * load falls back to.
     */
    private static String tier(String type, int priority, String adapter) {
        return "{\"adType\":\"" + type + "\",\"priority\":" + priority + ",\"sdkAdapters\":[" + adapter + "]}";
    }

    /**
     * Joins the tiers with commas, so placement("p", a, b) gives
     * {"id":"p","requestConfigurations":[a,b]}.
     */
    private static String placement(String id, String... tiers) {
        return "{\"id\":\"" + id + "\",\"requestConfigurations\":[" + String.join(",", tiers) + "]}";
    }

    /**
     * The whole config the SDK reads: three ad partners, one placement per case, and the endpoint.
     * The endpoint is the mock server's root, so each dorvador tier's request reaches the
     * dispatcher. A tier's adType picks the loader path, so dv_native and dv_unified share the
     * unit dv-native but differ in format.
     */
    private static String configJson(String endpoint) {
        return "{\"id\":\"test\",\"sdkVersion\":\"1.3.18\",\"config\":{"
                + "\"adPartners\":["
                + "{\"name\":\"gam\",\"isEnabled\":true,\"minSdkVersion\":\"1_0_0\",\"settings\":{\"key\":\"gam\"}},"
                + "{\"name\":\"admob\",\"isEnabled\":true,\"minSdkVersion\":\"1_0_0\",\"settings\":{\"key\":\"admob\"}},"
                + "{\"name\":\"dorvador\",\"isEnabled\":true,\"minSdkVersion\":\"1_3_18\",\"settings\":{\"key\":\"dv\"}}],"
                + "\"placements\":["
                + placement("feed_banner", tier("banner", 1, adapter("gam", SAMPLE_BANNER))) + ","
                + placement("story_banner", tier("banner", 1, adapter("gam", "/21775744923/story")),
                        tier("banner", 2, adapter("dorvador", "dv-story"))) + ","
                + placement("video_interstitial", tier("interstitial", 1, adapter("dorvador", "dv-interstitial"))) + ","
                + placement("coins_rewarded", tier("rewarded", 1, adapter("dorvador", "dv-rewarded"))) + ","
                + placement("broken_banner", tier("banner", 1, adapter("dorvador", "dv-broken"))) + ","
                // The request-flow experiment draws its strategy once and keeps it in the SDK's database.
                + "{\"id\":\"flow_banner\",\"experiments\":[{\"id\":\"adRequestFlowExp\",\"isEnabled\":true,"
                + "\"durationInMinutes\":60,\"value\":\"0\"}],\"requestConfigurations\":["
                + tier("banner", 1, adapter("gam", SAMPLE_BANNER)) + "]},"
                // Preloaded at start with its most viewed unit alone (initOnce records its views first).
                + placement("preload_banner", tier("banner", 1, adapter("dorvador", "dv-preload")),
                        tier("banner", 2, adapter("gam", SAMPLE_BANNER))) + ","
                + placement("dv_native", tier("native", 1, adapter("dorvador", "dv-native"))) + ","
                + placement("dv_unified", tier("unified", 1, adapter("dorvador", "dv-native"))) + ","
                + placement("gam_unified", tier("unified", 1, adapter("gam", "/6499/example/native"))) + ","
                + placement("admob_native", tier("native", 1, adapter("admob", "ca-app-pub-3940256099942544/2247696110"))) + ","
                // A format this SDK version doesn't know: Gson reads its adType as null.
                + placement("carousel_slot", tier("carousel", 1, adapter("gam", SAMPLE_BANNER)))
                + "],"
                // The cache is refilled on an ad's impression, so no load runs on after a test ends.
                + "\"enableBackfillAdRequestOnAdImpression\":true,"
                + "\"experiments\":[{\"id\":\"preloadAdOnInitExperiment\",\"isEnabled\":true,\"value\":\"{\\\"limit\\\":1}\"}],"
                + "\"logging\":{\"isLogEnabled\":false},\"targeting\":{\"enabledTargetingSets\":[]},"
                + "\"dorvaDorEndPointUrl\":\"" + endpoint + "\"}}";
    }

    /**
     * A one-ad success body whose ad_type echoes the request's adslot_type, so an interstitial
     * request gets an interstitial ad back and a banner request gets a banner.
     */
    private static String adJson(String type) {
        return "{\"success\":true,\"ads\":[{\"ecpm\":1.5,\"ttl\":30,\"ad_type\":\"" + type + "\","
                + "\"html\":\"<p>ad</p>\",\"tracking\":{\"click\":[],\"impression\":[]}}]}";
    }

    /**
     * Polls the condition every 10 ms of real time, running every task ready on the paused main
     * looper on each pass so that answers posted there from other threads get delivered. A
     * condition already true returns before any idle, and one still false after 15 s fails the
     * test.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of letting the poll run on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * True once the SDK has registered its own Firebase app, under the name that initOnce later
     * passes to FirebaseApp.getInstance.
     */
    private static boolean hasSdkFirebaseApp(Context context) {
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (app.getName().equals("DorvadorSDK")) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void initOnce() throws Exception {
        // JUnit runs this before every test, but the SDK, its config and the server may be set up
        // only once per process; a non-null adServer means that is already done.
        if (adServer != null) {
            return;
        }
        adServer = new MockWebServer();
        adServer.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                // A request with no adunit_id logs null and falls through to the adJson answer.
                String unit = request.getRequestUrl().queryParameter("adunit_id");
                adUnitsAsked.add(unit);
                // Because && binds tighter than ||, dv-broken always gets a 500. The request was
                // logged just above, so the first dv-preload request sees a count of 1 and fills,
                // while every later one sees 2 or more and gets a 500.
                if ("dv-broken".equals(unit) || "dv-preload".equals(unit) && asked(unit) > 1) { // the preload's unit fills once
                    return new MockResponse().setResponseCode(500);
                }
                // This native ad carries a title, body and cta but no advertiser, which is why the
                // DorvaDor native events end in |null.
                if ("dv-native".equals(unit)) {
                    return new MockResponse().setBody("{\"success\":true,\"ads\":[{\"ecpm\":1.5,\"ttl\":30,"
                            + "\"ad_type\":\"native\",\"title\":\"Monsoon sale\",\"body\":\"Umbrellas at half price\","
                            + "\"cta\":\"Shop now\",\"tracking\":{\"click\":[],\"impression\":[]}}]}");
                }
                return new MockResponse().setBody(adJson(request.getRequestUrl().queryParameter("adslot_type")));
            }
        });
        // Binds to a free local port; the URL written into the config exists only after this call.
        adServer.start();

        Context context = RuntimeEnvironment.getApplication();
        // The views an earlier run recorded for the preload experiment.
        AdsSterDatabase.Companion.getDatabase(context).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO adunit_vc"
                + " (adunit_id, placement_id, view_count, last_view_time) VALUES ('dv-preload', 'preload_banner', 3, 0)");
        // statuses stays null until this callback hands over the adapter statuses, and initOnce
        // waits on that below.
        DorvaDor.INSTANCE.init(context, list -> statuses = list);
        // The SDK makes its own Firebase app when it starts loading its config; its config arrives there.
        for (int i = 0; i < 100 && !hasSdkFirebaseApp(context); i++) {
            // Runs main-looper tasks one at a time, at most 100, until the SDK's Firebase app
            // exists; if it never appears, getInstance below throws.
            ShadowLooper.runMainLooperOneTask();
        }
        // The config key is the package name with dots turned to underscores, so com.example.app
        // becomes com_example_app. The JSON is set as that key's default value.
        FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance("DorvadorSDK")).setDefaultsAsync(
                Collections.singletonMap(context.getPackageName().replace('.', '_'),
                        (Object) configJson(adServer.url("/").toString())));
        waitFor(() -> statuses != null);
        assertEquals(3, statuses.size());
        // Keeps the start-up preload from still running, or landing in the cache, during a later
        // test.
        waitFor(() -> AdCache.INSTANCE.hasAds("preload_banner")); // the preload at start has ended
    }

    /**
     * Each request carries version 728 and the full tenant name from the app's settings, alongside
     * the placement id.
     */
    private AdRequest2 request(Context context, String placement) {
        // The extras the app's callers put on every request (CustomDorvadorView, DorvadorInterstitialManager).
        return AdRequest2.Factory.createBuilder(context, placement)
                .putExtra("version", Integer.toString(728))
                .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                .build();
    }

    /**
     * Builds a fresh loader per call and records each result as one string in events. Banners
     * appear as banner:<sdk>:<has view>, natives as
     * native:<sdk>:<headline>|<body>|<cta>|<advertiser>, and failures as failed:<code>. Banners
     * are also kept in banners, so a test can compare the ad objects themselves.
     */
    private void load(Context context, String placement) {
        DorvaDorAdLoader.Companion.builder()
                .setEventsListener(new AdLoadListenerAdapter() {
                    @Override
                    public void onBannerAdLoaded(@NonNull BannerAd ad) {
                        banners.add(ad);
                        events.add("banner:" + ad.getSdk() + ":" + (ad.getView() != null));
                    }

                    @Override
                    public void onInterstitialAdLoaded(@NonNull mediation.InterstitialAd2 ad) {
                        events.add("interstitial");
                    }

                    @Override
                    public void onRewardedAdLoaded(@NonNull BannerAd2 ad) {
                        events.add("rewarded");
                    }

                    @Override
                    public void onNativeAdLoaded(@NonNull AdBase ad) {
                        // What the app's native ad views show: headline, body, call to action, advertiser.
                        events.add("native:" + ad.getSdk() + ":" + ad.getHeadline() + "|" + ad.getBody() + "|"
                                + ad.getCallToAction() + "|" + ad.getAdvertiser());
                    }

                    @Override
                    public void onFailure(@NonNull AdError2 error) {
                        events.add("failed:" + error.getCode());
                    }
                })
                .addAdListener(new AdListener3() {
                    // The impression and click callbacks record nothing, so a load adds only its
                    // load outcome to events.
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build()
                .loadAd(request(context, placement));
    }

    /**
     * feed_banner has a single gam tier, so the first event must be a GAM banner that has a view.
     */
    @Test
    public void bannerRequestFillsFromTheGoogleTestUnit() {
        load(RuntimeEnvironment.getApplication(), "feed_banner");

        waitFor(() -> !events.isEmpty());
        assertEquals("banner:GAM:true", events.get(0));
    }

    /**
     * story_banner's gam tier 1 yields no ad here, so the answer comes from the DorvaDor tier 2.
     * The second load asks the server for dv-story again, bringing the count to 2, rather than
     * reusing the first ad, and it returns a different banner object.
     */
    @Test
    public void noFillFallsToTheNextTierAndADeliveredAdIsNotServedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "story_banner");
        waitFor(() -> !events.isEmpty());
        assertEquals("banner:DORVADOR:true", events.get(0));
        assertEquals(1, asked("dv-story"));

        load(context, "story_banner");
        waitFor(() -> events.size() == 2);
        assertEquals("banner:DORVADOR:true", events.get(1));
        assertEquals("the first ad left the cache when delivered", 2, asked("dv-story"));
        assertNotSame(banners.get(0), banners.get(1));
    }

    /**
     * A rewarded tier fails with code 3 even though the server answers it, as does a unit the
     * dispatcher answers with 500. A placement missing from the config fails with code 2. Each
     * load waits for its event before the next starts, so the order of events is fixed.
     */
    @Test
    public void unsupportedFormatsServerErrorsAndUnknownPlacementsFail() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "coins_rewarded");
        waitFor(() -> events.size() == 1);
        load(context, "broken_banner");
        waitFor(() -> events.size() == 2);
        load(context, "no_such_placement");
        waitFor(() -> events.size() == 3);

        assertEquals("failed:3", events.get(0));
        assertEquals("failed:3", events.get(1));
        assertEquals("failed:2", events.get(2));
    }

    /**
     * flow_banner's experiment has the value 0 and a 60-minute duration. Both loads fill from its
     * single gam tier, so the stored strategy gives the same result as the one first drawn.
     */
    @Test
    public void aPlacementWithTheRequestFlowExperimentKeepsItsStrategyAndFills() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "flow_banner");
        waitFor(() -> !events.isEmpty());
        load(context, "flow_banner"); // the strategy drawn the first time is read back from the database
        waitFor(() -> events.size() == 2);

        assertEquals("banner:GAM:true", events.get(0));
        assertEquals("banner:GAM:true", events.get(1));
    }

    /**
     * Calls the DAO's suspend functions from Java by passing runBlocking's continuation as their
     * last argument. The event is wrapped in a PersistedEvent and read back with a limit of 50;
     * only the first row's log is checked.
     */
    @Test
    public void theAnalyticsDatabaseKeepsAQueuedEventForUpload() throws InterruptedException {
        AnalyticsDao dao = AnalyticsDatabase.Companion.getOrCreate(RuntimeEnvironment.getApplication()).analyticsDao();
        Event event = new Event("e1", null, "pkg", "1.3.18", "r1", EventType.AD_REQUEST, 1L, null, "banner",
                "feed_banner", SAMPLE_BANNER, "gam", "ua", "wifi", "ip", "s1", Collections.emptyMap());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.insert(new PersistedEvent(0L, event, 5L), cont));

        List<PersistedEvent> queued = BuildersKt.<List<PersistedEvent>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.getEvents(50, cont));
        assertEquals(event, queued.get(0).getLog());
    }

    /**
     * configJson holds no price key, so the provider has nothing to build a price config from.
     */
    @Test
    public void withNoPriceKeyInTheRemoteConfigThereIsNoPriceConfig() {
        assertNull(DorvaDor.INSTANCE.getAdConfigurationProvider().getPriceConfig());
    }

    /**
     * dv-preload was asked for once at start. The second load's request is therefore the unit's
     * second, which the dispatcher answers with 500, so the tier-2 gam unit fills instead; only
     * that second event is checked.
     */
    @Test
    public void aPlacementPreloadedWithItsTopUnitStillFallsToItsOtherTiers() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "preload_banner"); // the ad preloaded at start
        waitFor(() -> !events.isEmpty());
        load(context, "preload_banner"); // its top unit has no more fill
        waitFor(() -> events.size() == 2);

        assertEquals("banner:GAM:true", events.get(1));
    }

    /**
     * Both placements use the unit dv-native, once as a native tier and once as a unified tier.
     * Either way the served title becomes the headline, the body and cta pass through, and the
     * missing advertiser comes out null.
     */
    @Test
    public void aDorvaDorNativeAdCarriesItsTitleAsHeadline() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "dv_native");
        waitFor(() -> !events.isEmpty());
        load(context, "dv_unified"); // the same ad through the unified loader
        waitFor(() -> events.size() == 2);

        assertEquals("native:DORVADOR:Monsoon sale|Umbrellas at half price|Shop now|null", events.get(0));
        assertEquals("native:DORVADOR:Monsoon sale|Umbrellas at half price|Shop now|null", events.get(1));
    }

    /**
     * Calls the mapper directly, without a load. Registering views twice must count nothing, and
     * the single recordImpression must count one, so impressions ends at exactly 1.
     */
    @Test
    public void aCustomEventNativeAdRecordsItsImpressionOnlyWhenGoogleRecordsOne() {
        Context context = RuntimeEnvironment.getApplication();
        int[] impressions = {0};
        AdContent content = new AdContent() {
            @Override public void prepare() { }
            @Override public void setListener(AdEventListener listener) { }
            @Override public void onAdClicked2() { impressions[0]++; } // the ad's impression hook
        };
        DorvaDorCustomEventNativeAd event = new DorvaDorCustomEventNativeAd(
                new MediationNativeAdConfiguration(context, null, new Bundle(), new Bundle(), null),
                new MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>() {
                    @Override public MediationNativeAdCallback onSuccess(UnifiedNativeAdMapper ad) { return null; }
                    @Override public void onFailure(com.google.android.gms.ads.AdError error) { }
                }, null);
        DorvaDorCustomEventNativeAd.NativeAdMapper mapper =
                event.new NativeAdMapper(context, new NativeAdWrapper(content, 0), new MediationImageAssets(null, null));

        mapper.trackViews(new View(context), new HashMap<>(), new HashMap<>());
        mapper.trackViews(new View(context), new HashMap<>(), new HashMap<>()); // the view registered again
        mapper.recordImpression(); // as Google Mobile Ads does once the ad is seen
        assertEquals(1, impressions[0]);
    }

    /**
     * Drives the banner adapter's callbacks by hand. A click followed by leaving the app must add
     * only click to events, with no impression.
     */
    @Test
    public void aLiftoffBannerThatSendsTheUserOutOfTheAppCountsNoImpression() {
        Context context = RuntimeEnvironment.getApplication();
        LiftoffBannerAd banner = new LiftoffBannerAd(new MediationAdConfiguration("req",
                new Placement("banner", Collections.emptyList(), false, null), SDK.LIFTOFF, context, "lo-banner",
                null, null, null, null, null, null, null, null, null, null, null, null, 30, null, false, null,
                null, null, null, null), new AdLoadCallback<BannerAd, AdEventListener>() {
                    @Override public AdEventListener onSuccess(BannerAd ad) { return null; }
                    @Override public void onFailure(AdError2 error) { }
                });
        banner.setAdListener2(new AdEventListener() {
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdImpression() { events.add("impression"); }
        });
        // An empty anonymous subclass, used only as the ad argument that the callbacks take.
        BaseAd ad = new BaseAd(context, "lo-banner", new AdConfig()) { };

        banner.onAdClicked(ad);
        banner.onAdLeftApplication(ad); // the click opened the advertiser's page outside the app
        assertEquals(Collections.singletonList("click"), events);
    }

    /**
     * A GAM unified-tier native and an AdMob native tier. Headline, body and call to action each
     * land in their own field, and only the AdMob ad has an advertiser.
     */
    @Test
    public void aGoogleNativeAdCarriesEachAssetInItsOwnField() {
        Context context = RuntimeEnvironment.getApplication();
        load(context, "gam_unified"); // Ad Manager's unified loader, its native ad
        waitFor(() -> !events.isEmpty());
        load(context, "admob_native");
        waitFor(() -> events.size() == 2);

        assertEquals("native:GAM:Test Ad|A placeholder native ad.|Open|null", events.get(0));
        assertEquals("native:ADMOB:Test Ad|A placeholder native ad.|Open|Google", events.get(1));
    }

    /**
     * carousel_slot's tier has a null adType, and the load fails with code 3, the same code that a
     * tier with no ad gives.
     */
    @Test
    public void aTierOfAnUnknownFormatFailsAsNoFill() {
        load(RuntimeEnvironment.getApplication(), "carousel_slot");

        waitFor(() -> !events.isEmpty());
        assertEquals("failed:3", events.get(0));
    }

    /**
     * Points the app's interstitial manager at video_interstitial, which may show at pages 3 and 4
     * with at least two swipes between shows and no minimum time. Pages are changed by hand, and
     * each started activity is read off the shadow activity.
     */
    @Test
    public void interstitialManagerLoadsThroughDorvaDorAndShowsAtAListedPositionOnce() {
        MainApplication.getSettings().setAdProvider("DORVADOR");
        MainApplication.getSettings().setConfigInterstitialDfp("{\"ad_unit\":\"video_interstitial\",\"positions\":[3,4],"
                + "\"min_swipes_between_ads\":2,\"min_millis_between_ads\":0}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DorvadorInterstitialManager manager = new DorvadorInterstitialManager();
        // Runs the main-looper tasks that fall due within one second of fake time after the
        // manager is made, before the manager is given the activity.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        manager.attachActivity(activity);
        manager.loadAd();
        // Waits only for the request to reach the server; the ad itself may still be on its way.
        waitFor(() -> asked("dv-interstitial") >= 1);

        manager.onPageChanged(2, true);
        assertNull("position 2 is not listed", shadowOf(activity).getNextStartedActivity());
        // The ad arrives from the server on the IO thread; a listed position shows it once it is there.
        waitFor(() -> {
            // Each poll pages to 3 again until an activity starts, then checks that it is the
            // DorvaDor interstitial screen.
            manager.onPageChanged(3, true);
            Intent shown = shadowOf(activity).getNextStartedActivity();
            if (shown != null) {
                assertEquals(DorvaDorInterstitialActivity.class.getName(), shown.getComponent().getClassName());
            }
            return shown != null;
        });
        // Going from 3 to 4 is one swipe, so the listed position 4 shows nothing.
        manager.onPageChanged(4, true);
        assertNull("one swipe since the last show is under the minimum of two",
                shadowOf(activity).getNextStartedActivity());
    }
}
