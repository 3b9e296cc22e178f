package ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltavex.video_public.application.MainApplication;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.lang.reflect.Proxy;

import app.ads.CustomFormatBaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-page placements' manager: the custom format ads it loads and their clicks. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotManagerTest {

    @Test
    public void aClickOnTheCustomAdShownOpensItsClickThroughUrl() {
        // A custom format ad that sends a click-through URL and no deep link.
        NativeCustomFormatAd ad = (NativeCustomFormatAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeCustomFormatAd.class},
                (proxy, method, args) -> "getText".equals(method.getName()) && "ClickThroughUrl".equals(args[0]) ? "https://example.com/offer" : null);
        AdSlotManager manager = new AdSlotManager(null);
        AdRequest2 request = new AdRequest2(MainApplication.getInstance(), manager, null, false, false);

        manager.setCurrentAd(new CustomFormatBaseItem(null, 0, Long.MAX_VALUE, true, 3, ad), false); // the card the user taps
        new AdRequest2.CustomClickListener(request).onCustomClick(ad, "CustomCardURL"); // the SDK's answer to the tap

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
    }
}
