package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.pelvovik.PelvoVik;
import ai.pelvovik.common.provider.SdkProvider;
import ai.pelvovik.component.GWebActivity;
import ai.pelvovik.sdk.code.PlacementWebController;
import ai.pelvovik.sdk.code.WebManager;
import ai.pelvovik.web.BaseJsBridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed's Pelvovik interstitial: the SDK started as the launcher screen starts it, its config
 * from its ad server (here a MockWebServer answering as stubs/api-server's PelvovikAds does, named
 * by pelvovik.base_url), the placement's page loaded when the feed resumes, shown on a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class PelvovikInterstitialTest {
    private static final String PID = "pelvovik_interstitial";
    private final MockWebServer adServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The system creates the SDK's provider when the app starts; Robolectric does it here.
        Robolectric.setupContentProvider(SdkProvider.class, "com.daltavex.video_public.pelvovik.database.AUTHORITY");
        adServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/pelvovik/config")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"placements\":[{\"id\":\"" + PID + "\",\"type\":0,"
                            + "\"url\":\"" + adServer.url("/pelvovik/page/" + PID + ".html") + "\"}]}}");
                }
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        adServer.start();
        System.setProperty("pelvovik.base_url", adServer.url("/pelvovik").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pelvovik.base_url");
        adServer.shutdown();
    }

    @Test
    public void interstitialPageLoadsWhenTheFeedResumesAndASwipeOpensIt() throws Exception {
        // The config's interstitial (ConfigFetchTask stores it) with Pelvovik as the provider.
        MainApplication.getSettings().setAdProvider("PELVOVIK");
        MainApplication.getSettings().setConfigInterstitialDfp("{\"ad_unit\":\"" + PID + "\",\"positions\":[2],"
                + "\"min_swipes_between_ads\":1,\"min_millis_between_ads\":0}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PelvoVik.initSDK("YOUR_PELVOVIK_APP_KEY"); // as SplashActivity.initAdSdks
        AppStartRule.await(PelvoVik::isInit);
        assertEquals("/pelvovik/config", adServer.takeRequest().getRequestUrl().encodedPath());

        InterstitialManager manager = MainApplication.getInstance().getFeatureFlags();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its config loads a second after it is made
        manager.setActivity(home); // VideoFeedFragment attached
        manager.setupPelvoVikCallback(); // HomePresenter.onResume
        shadowOf(Looper.getMainLooper()).idle();
        PlacementWebController page = WebManager.InstanceHolder.instance.controllers.get(PID);
        assertNotNull("the placement's page is loaded ahead", page);
        assertEquals("/pelvovik/page/" + PID + ".html", android.net.Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl()).getPath());
        // The page's script reports it loaded through window.sdk (no script runs under Robolectric).
        ((BaseJsBridge) shadowOf(page.getWebView()).getJavascriptInterface("sdk")).call("jsLoaded", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();

        manager.onPositionChanged(1, true);
        assertNull("position 1 is not listed", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        manager.onPositionChanged(2, true);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(GWebActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(PID, shown.getStringExtra("PlacementId"));
    }
}
