package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SplashActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;

import app.media.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads from the app's start: the server's config of Google's test units, then the home feed. */
@RunWith(RobolectricTestRunner.class)
public class AdsFromStartTest {
    static final String TEST = "ca-app-pub-3940256099942544/";

    /** A slot as the server gives one: live from 0 to 2100, refreshed every minute. */
    static String slot(String provider, String type, String unit, int position) {
        return "{\"placement_id\":\"" + unit + "\",\"ad_provider\":\"" + provider + "\",\"type\":\"" + type + "\",\"positions\":[" + position + "],"
                + "\"start_time\":0,\"end_time\":4102444800000,\"refresh_interval\":60000,\"priority\":1}";
    }

    static final String CONFIG = "{\"enable_ads\":true,\"ad_provider\":\"GOOGLE\",\"enable_additional_events\":true,"
            + "\"interstitial_dfp\":{\"ad_unit\":\"" + TEST + "1033173712\",\"positions\":[2,4],\"min_swipes_between_ads\":1,\"min_millis_between_ads\":0},"
            + "\"rewarded_dfp\":{\"ad_unit\":\"" + TEST + "5224354917\",\"ad_provider\":\"GOOGLE\",\"positions\":[3],\"min_swipes_between_ads\":1,\"min_millis_between_ads\":0},"
            + "\"ad_slots_dfp\":[" + slot("GOOGLE", "BANNER", TEST + "6300978111", 1) + "," + slot("GOOGLE", "UNIFIED", TEST + "2247696110", 3) + ","
            + slot("GOOGLE", "BANNER", "/6499/not-a-test-unit", 5) + "],"
            + "\"bottom_bar_slot\":[" + slot("GOOGLE", "BANNER", TEST + "6300978111", 0) + "]}";

    @Rule
    public final AppStartRule app = new AppStartRule();
    private AppPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/config/android_config", CONFIG);
    }

    @Test
    public void configFetchedAtStartStoresTheAdSlots() {
        SplashActivityTest.launch();
        AppStartRule.await(() -> prefs.getConfigDfpAdSlots() != null);
        assertNotNull(prefs.getConfigBottomBarSlot());
        assertNotNull(prefs.getConfigRewardedDfpHome());
        assertTrue(prefs.getEnableAdditionalEvent());
    }
}
