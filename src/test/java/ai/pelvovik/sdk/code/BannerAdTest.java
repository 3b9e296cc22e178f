/*
 * Tests run a banner placement against an HTTP server inside the test, on loopback, that answers
 * /ad with the JSON held in adAnswer. configure points the config's endpointUrl at that server and
 * writes the test's cap settings into AdPlacementInfo fields. Tests either use BannerAd directly,
 * to reach its placement and page controller, or use the public AdView. The ad answer arrives on a
 * thread other than the main one, so await polls a condition and idles the main looper between
 * polls. The listener records each callback as "kind:placement" and keeps its errors in order.
 */
package ai.pelvovik.sdk.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.pelvovik.AdSize;
import ai.pelvovik.GError;
import ai.pelvovik.banner.AdView;
import ai.pelvovik.banner.BannerAdListener;
import ai.pelvovik.common.provider.SdkProvider;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.web.BaseJsBridge;

import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner placement of the PelvoVik SDK: load through the caps to the ad server and back. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private static final String PID = "banner_home";

    private HttpServer server;
    /**
     * volatile because the server's handler thread reads it, while a test can replace it before
     * loading. The default answer has code 0 and tid 7, and that tid ends up in the banner page
     * URL.
     */
    private volatile String adAnswer = "{\"code\":0,\"tid\":7,\"ptid\":3,\"cids\":\"c1\"}";
    private final List<String> events = new ArrayList<>();
    private final List<GError> errors = new ArrayList<>();

    private final BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onBannerReady(String placement) {
            events.add("ready:" + placement);
        }

        @Override
        public void onBannerLoadFailed(String placement, GError error) {
            events.add("failed:" + placement);
            errors.add(error);
        }

        @Override
        public void onBannerClick(String placement) {
            events.add("click:" + placement);
        }

        @Override
        public void onBannerShowed(String placement) {
            events.add("showed:" + placement);
        }

        @Override
        public void onBannerShowFailed(String placement, GError error) {
            events.add("showFailed:" + placement);
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The system creates the SDK's provider when the app starts; Robolectric does it here.
        Robolectric.setupContentProvider(SdkProvider.class, "com.daltavex.video_public.pelvovik.database.AUTHORITY");
        assertNotNull("the SDK's provider hands it the application", ContextUtils.getApplication());
        // Port 0 makes the system pick a free port, and configure reads it back; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every /ad request gets status 200 and the current adAnswer as UTF-8, with its exact byte
        // length as the content length.
        server.createContext("/ad", exchange -> {
            byte[] body = adAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once; the cleared config makes the next test start with no
        // placements.
        server.stop(0);
        ActivityHost.ConfigHolder.instance.config = null;
    }

    private AdPlacementInfo configure(int loadIntervalSeconds, int showCap, int capHours) {
        // Builds the host from the port the server actually bound.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        AdPlacementInfo info = new AdPlacementInfo();
        info.sessionToken = PID;
        info.pageUrl = host + "/banner.html";
        info.placementJson = "{}";
        // The cap settings go into these fields: priority holds the load interval in seconds,
        // width holds the show cap, and loadCount holds the window in hours.
        info.priority = loadIntervalSeconds;
        info.width = showCap;
        info.loadCount = capHours;
        SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder();
        // Ad requests for the placement go to this host, where the /ad context answers them.
        builder.endpointUrl = host;
        builder.headers.put(PID, info);
        ActivityHost.ConfigHolder.instance.config = new SdkConfig(builder);
        return info;
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s without failing; the assertions that follow report a condition that
        // never came true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets the network thread move forward between idles of the main looper.
            Thread.sleep(10);
        }
        // A last idle delivers any callback posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdView newBanner() {
        // The public wrapper, used where a test only needs the callbacks.
        AdView adView = new AdView(ApplicationProvider.getApplicationContext(), PID);
        adView.setAdListener(listener);
        adView.setAdSize(AdSize.BANNER);
        return adView;
    }

    /** What the banner page does once its script runs: window.sdk.call("jsLoaded", ...). */
    private void pageReportsLoaded(BannerAd core) {
        // Gets the bridge object that the placement's WebView exposes to its page under the name
        // "sdk".
        BaseJsBridge bridge = (BaseJsBridge) shadowOf(core.placement.webController.getWebView()).getJavascriptInterface("sdk");
        bridge.call("jsLoaded", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFillsFromTheAdServerAndShowsOnce() throws Exception {
        configure(0, 0, 0);
        // BannerAd is built directly so the test can reach placement.webController and its mUrl.
        BannerAd core = new BannerAd(ApplicationProvider.getApplicationContext(), PID);
        core.listener = listener;
        core.setSize(AdSize.BANNER);

        core.load();
        // The ad answer arrives off the main thread, so the test waits until the controller exists
        // and has a URL.
        await(() -> core.placement.webController != null && core.placement.webController.mUrl != null);
        assertNotNull("the ad answer led to the banner page being loaded", core.placement.webController.mUrl);
        // tid 7 from the server's answer is carried into the page URL.
        assertTrue(core.placement.webController.mUrl.contains("tid=7"));
        assertTrue(events.isEmpty());

        pageReportsLoaded(core);
        assertEquals(List.of("ready:" + PID), events);

        View view = core.show();
        assertNotNull(view);
        // Each load allows one show: the second show returns null and reports code 205 once the
        // looper runs.
        assertNull("a second show without a new load fails", core.show());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("showFailed:" + PID, events.get(events.size() - 1));
        assertEquals(205, errors.get(0).getCode());
    }

    @Test
    public void unknownPlacementFailsWithoutRequest() {
        // configure is never called, so the placement is missing from the config and the load
        // fails with 112 before any request.
        AdView adView = newBanner();
        adView.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed:" + PID), events);
        assertEquals(112, errors.get(0).getCode());
    }

    @Test
    public void secondLoadWithinTheIntervalIsCapped() throws Exception {
        // A 60 s load interval with no show cap.
        configure(60, 0, 0);
        AdView adView = newBanner();
        adView.load();
        // lastLoadTime becomes non-zero once the answered load is recorded, and that record is
        // what the second load is checked against.
        await(() -> server != null && CapLimiter.getCapInfo(PID).lastLoadTime != 0);
        assertTrue("the answered load is recorded", CapLimiter.getCapInfo(PID).lastLoadTime > 0);

        AdView again = newBanner();
        // A second load within 60 s of the first fails with code 201.
        again.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed:" + PID, events.get(events.size() - 1));
        assertEquals(201, errors.get(errors.size() - 1).getCode());
    }

    @Test
    public void showCapStopsLoadsUntilTheWindowEnds() {
        // A cap of two shows in a 24 h window: after one recorded show checkLoadLimit still
        // returns null, and the second show reaches the cap.
        AdPlacementInfo info = configure(0, 2, 24);
        CapLimiter.recordShow(info);
        assertEquals(null, CapLimiter.checkLoadLimit(info));
        CapLimiter.recordShow(info);

        AdView adView = newBanner();
        adView.load();
        shadowOf(Looper.getMainLooper()).idle();
        // With the cap reached, the load fails with 202 and the server is not asked.
        assertEquals(202, errors.get(0).getCode());
    }

    @Test
    public void serverWithoutAdAnswersNoFill() throws Exception {
        configure(0, 0, 0);
        // Any answer code other than 0, here 3, ends the load as no fill with code 203.
        adAnswer = "{\"code\":3,\"msg\":\"no ad\"}";
        AdView adView = newBanner();
        adView.load();
        // The failure comes after the network answer, so the test waits for it.
        await(() -> !errors.isEmpty());
        assertEquals(List.of("failed:" + PID), events);
        assertEquals(203, errors.get(0).getCode());
    }
}
