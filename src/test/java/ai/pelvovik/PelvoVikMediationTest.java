/*
 * Tests drive PelvoVikMediation's static load, show and ready calls under Robolectric, as a
 * mediation network would call them. The callback writes each call into events and errors in
 * order, so a test can check the exact sequence. setUp registers the SDK's provider and sets the
 * mediation source and callback before any load. A test sets up an initialized SDK through
 * initializedWith, makes its calls, then idles the main looper so that posted callbacks have run
 * before it asserts. tearDown resets the static SDK state and clears WebManager's pages, so
 * nothing carries over into the next test.
 */
package ai.pelvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.pelvovik.common.provider.SdkProvider;
import ai.pelvovik.sdk.code.ActivityHost;
import ai.pelvovik.sdk.code.AdPlacementInfo;
import ai.pelvovik.sdk.code.PlacementWebController;
import ai.pelvovik.sdk.code.SdkConfig;
import ai.pelvovik.sdk.code.SdkState;
import ai.pelvovik.sdk.code.WebManager;
import ai.pelvovik.web.BaseJsBridge;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An interstitial asked for by a mediation (AdMob, MAX, ironSource) through PelvoVikMediation. */
@RunWith(RobolectricTestRunner.class)
public class PelvoVikMediationTest {
    /**
     * One id serves as the config key, as the placement's sessionToken and as the key WebManager
     * keeps the page under.
     */
    private static final String PID = "inter_feed";

    /**
     * Each entry is "kind:placement", added in callback order, so equality with a list checks both
     * which callbacks ran and how many times.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Errors from the two failure callbacks, in order; tests read the code of the first or latest
     * one.
     */
    private final List<GError> errors = new ArrayList<>();

    /**
     * Records the load and open outcomes; the init and close callbacks stay empty because no test
     * checks them.
     */
    private final MediationCallback callback = new MediationCallback() {
        @Override
        public void onInterstitialLoaded(String placement) {
            events.add("loaded:" + placement);
        }

        @Override
        public void onInterstitialLoadFailed(String placement, GError error) {
            events.add("failed:" + placement);
            errors.add(error);
        }

        @Override
        public void onInitSuccess() {
        }

        @Override
        public void onInitFailed(GError error) {
        }

        @Override
        public void onInterstitialOpen(String placement) {
            events.add("open:" + placement);
        }

        @Override
        public void onInterstitialOpenFailed(String placement, GError error) {
            events.add("openFailed:" + placement);
            errors.add(error);
        }

        @Override
        public void onInterstitialClose(String placement) {
        }
    };

    @Before
    public void setUp() {
        // Creates the SDK's content provider under its authority, as the system does when the app
        // starts.
        Robolectric.setupContentProvider(SdkProvider.class, "com.daltavex.video_public.pelvovik.database.AUTHORITY");
        // The source and callback are set before any load, so the first failure already reaches
        // the recorder.
        PelvoVikMediation.setMediationSource(PelvoVikMediation.SOURCE_ADMOB);
        PelvoVikMediation.setMediationCallback(callback);
    }

    @After
    public void tearDown() {
        // Statics outlive a test, so each one is reset here; without the clear, a later test would
        // find this test's page in controllers.
        PelvoVikMediation.setMediationCallback(null);
        SdkState.initialized = false;
        ActivityHost.ConfigHolder.instance.config = null;
        WebManager.InstanceHolder.instance.controllers.clear();
    }

    /** The state a successful init leaves: the server's config with one interstitial placement. */
    private AdPlacementInfo initializedWith(int type) {
        AdPlacementInfo info = new AdPlacementInfo();
        info.sessionToken = PID;
        // Type 0 is accepted as an interstitial; type 1 is refused with code 113 in
        // placementOfAnotherFormatIsRefused.
        info.adType = type;
        // The page URL goes to loopback port 1, and the tests report the page loaded through the
        // bridge instead of serving it.
        info.placementName = "http://127.0.0.1:1/interstitial.html";
        info.pageUrl = info.placementName;
        info.placementJson = "{}";
        SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder();
        builder.headers.put(PID, info);
        // The config reads its placements from the builder's headers map, keyed by placement id.
        ActivityHost.ConfigHolder.instance.config = new SdkConfig(builder);
        // Marks the SDK initialized without running init; loadBeforeInitFailsToTheMediation leaves
        // this false.
        SdkState.initialized = true;
        return info;
    }

    private void idle() {
        // Runs the tasks posted to the main looper, where the SDK delivers its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadBeforeInitFailsToTheMediation() {
        // No config and SdkState.initialized is false, so the load fails with code 105 and the
        // placement isn't ready.
        PelvoVikMediation.loadInterstitial(PID);
        idle();
        assertEquals(List.of("failed:" + PID), events);
        assertEquals(105, errors.get(0).getCode());
        assertFalse(PelvoVikMediation.isInterstitialReady(PID));
    }

    @Test
    public void interstitialLoadsOnceItsPageIsUpAndIsThenServedFromTheLoadedPage() {
        initializedWith(0);
        PelvoVikMediation.loadInterstitial(PID);
        idle();
        // A load builds the placement's page ahead of time and keeps it under PID, but no loaded
        // event comes until the page reports in.
        PlacementWebController page = WebManager.InstanceHolder.instance.controllers.get(PID);
        assertNotNull("the placement's page is loaded ahead", page);
        assertTrue(events.isEmpty());

        // The page's script reports itself loaded through window.sdk.
        BaseJsBridge bridge = (BaseJsBridge) shadowOf(page.getWebView()).getJavascriptInterface("sdk");
        // Calls jsLoaded on the object registered as "sdk" on the page's WebView, just as the
        // page's script would.
        bridge.call("jsLoaded", "{}", "1");
        idle();
        assertEquals(List.of("loaded:" + PID), events);
        assertTrue(PelvoVikMediation.isInterstitialReady(PID));

        // A load on a placement that is already ready reports loaded again right away and reuses
        // the same page controller.
        PelvoVikMediation.loadInterstitial(PID);
        idle();
        assertEquals(List.of("loaded:" + PID, "loaded:" + PID), events);
        assertEquals("no second page was built", page, WebManager.InstanceHolder.instance.controllers.get(PID));
    }

    @Test
    public void placementOfAnotherFormatIsRefused() {
        initializedWith(1);
        PelvoVikMediation.loadInterstitial(PID);
        idle();
        assertEquals(List.of("failed:" + PID), events);
        assertEquals(113, errors.get(0).getCode());
        assertTrue(WebManager.InstanceHolder.instance.controllers.isEmpty());
    }

    @Test
    public void showBeforeThePageIsUpFailsToTheMediation() {
        initializedWith(0);
        // A show with no loaded page fails to the mediation with code 301.
        PelvoVikMediation.showInterstitial(PID);
        idle();
        assertEquals(List.of("openFailed:" + PID), events);
        assertEquals(301, errors.get(0).getCode());
    }
}
