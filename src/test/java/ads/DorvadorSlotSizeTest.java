/*
 * Checks that a feed banner slot configured for DORVADOR with the dorvador_feed_banner unit ends
 * up as an AdManagerAdView of 300x250. The test seeds a settled user who has finished onboarding,
 * answers the tenant's android_config request with a config holding only that slot, and launches
 * the splash screen. It waits until the slots are stored in preferences, then moves the repository
 * to position 0 and polls until a placement appears.
 */
package ads;

import static org.junit.Assert.assertEquals;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.SplashActivityTest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.ads.ProviderBaseItem;
import app.media.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's Dorvador slot fills through the Google adapter at the size its placement names (the app's defaults). */
@RunWith(RobolectricTestRunner.class)
public class DorvadorSlotSizeTest {
    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void dorvadorFeedBannerFillsAt300x250() {
        AppPreferences prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", "{\"enable_ads\":true,"
                + "\"ad_slots_dfp\":[" + AdsFromStartTest.slot("DORVADOR", "BANNER", "dorvador_feed_banner", 0) + "]}");
        SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigDfpAdSlots() != null);
        FeedAdManager dorvador = MainApplication.getInstance().getUserRepo();
        dorvador.setCurrentPosition(0); // the feed's first page: the slot's loader requests its ad
        AppStartRule.await(() -> !AppUtils.isCollectionEmpty(dorvador.collectPlacements()));

        ProviderBaseItem filled = (ProviderBaseItem) dorvador.collectPlacements().get(0);
        // The cast assumes the provider ad's view is an AdManagerAdView; any other view type ends
        // in a ClassCastException rather than an assertion failure.
        assertEquals(new AdSize(300, 250), ((AdManagerAdView) filled.getProviderAd().getView()).getAdSize());
    }
}
