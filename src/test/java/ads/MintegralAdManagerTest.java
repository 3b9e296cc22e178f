/*
 * Checks that a bottom bar slot whose first load ended without an ad still announces a later
 * successful load to the feed. The test stores a one-slot bottom bar config, builds the manager,
 * lets the main looper run a second so the first load finishes, and calls refreshAll. It then
 * reaches into the private slots list and drives the first slot's loader directly while this class
 * is subscribed for EmptyEvent.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.mbridge.msdk.out.MBBannerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bottom bar's Mintegral placements (the Mintegral stand-in answers each load with no fill). */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdManagerTest {
    private final List<EmptyEvent> posted = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(EmptyEvent event) {
        posted.add(event);
    }

    @Test
    public void anAdLoadedAfterANoFillIsAnnounced() throws Exception {
        MainApplication.getSettings().setConfigBottomBarSlot("[" + AdsFromStartTest.slot("MINTEGRAL", "BANNER", "mintegral_bottom_bar", 0) + "]");
        MintegralAdManager manager = new MintegralAdManager();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slot's first load ends in no fill
        manager.refreshAll(); // the next load, which Mintegral fills
        EventBus.getDefault().register(this);
        // Subscribing only around this call keeps events from earlier loads out of posted, so the
        // count of 1 measures this load alone.
        loaderOf(manager).loadBanner(new MBBannerView(RuntimeEnvironment.getApplication()));
        EventBus.getDefault().unregister(this);
        assertEquals("the feed hears of the new ad", 1, posted.size());
    }

    @SuppressWarnings("unchecked")
    private static MintegralLoader loaderOf(MintegralAdManager manager) throws Exception {
        Field slots = MintegralAdManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        return ((List<MintegralAdManager.AdSlot>) slots.get(manager)).get(0).loader;
    }
}
