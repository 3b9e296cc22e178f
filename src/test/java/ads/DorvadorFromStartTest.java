package ads;

import static org.junit.Assert.assertEquals;

import app.ads.ProviderBaseItem;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.SplashActivityTest;

import app.media.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DorvaDor from the app's start (its SDK is a process singleton, so this class has the one start):
 * its configuration comes from Remote Config, whose published values here are the app's defaults
 * file; its start reports to the app, and a DORVADOR slot fills through its Google adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class DorvadorFromStartTest {
    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void dorvadorStartsAndItsSlotFillsThroughItsGoogleAdapter() {
        AppPreferences prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", AdsFromStartTest.CONFIG);

        SplashActivityTest.launch(); // SplashActivity.initAdSdks starts DorvaDor
        AppStartRule.await(() -> MainApplication.getInstance().isAdSdkInitialized());
        AppStartRule.await(() -> prefs.getConfigDfpAdSlots() != null);
        FeedAdManager dorvador = MainApplication.getInstance().getUserRepo();
        dorvador.setCurrentPosition(0); // the feed's first page
        AppStartRule.await(() -> !AppUtils.isCollectionEmpty(dorvador.collectPlacements()));
        ProviderBaseItem placed = (ProviderBaseItem) dorvador.collectPlacements().get(0);
        assertEquals("GAM", placed.getProviderAd().getSdk().name());
    }
}
