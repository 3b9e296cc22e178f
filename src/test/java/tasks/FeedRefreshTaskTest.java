package tasks;

import static org.junit.Assert.assertEquals;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.AppStartRule;

import java.util.concurrent.TimeUnit;

import app.media.CardListState;
import okhttp3.mockwebserver.RecordedRequest;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed loads the screens start through the TaskManager. */
@RunWith(RobolectricTestRunner.class)
public class FeedRefreshTaskTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * The location screen's load has posted its cards, its task not yet finished on the main
     * thread, when home's show clears them and asks for the feed again: that load is sent.
     */
    @Test
    public void reloadAskedOnceTheCardsArePostedIsSent() throws Exception {
        app.answers.put("/" + AppUtils.getCurrentTenantName() + "/v1/feed/all_card", "{\"card_list\":[]}");
        TaskManager tasks = MainApplication.getInstance().getAppComponent().getTaskManager();
        tasks.startFeedRefreshTask(false, false, false);
        for (long end = System.currentTimeMillis() + 10_000; EventBus.getDefault().getStickyEvent(CardListState.class) == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        tasks.startFeedRefreshTask(false, true, false);

        int feedLoads = 0;
        for (RecordedRequest r; feedLoads < 2 && (r = app.server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains("/v1/feed/all_card")) feedLoads++;
        }
        assertEquals(2, feedLoads);
    }

    /** A feed whose only card not on the device is a deck: the deck is fetched and posted. */
    @Test
    public void aDeckThatIsTheOnlyNewCardIsFetchedAndPosted() {
        String tenant = "/" + AppUtils.getCurrentTenantName();
        app.answers.put(tenant + "/v1/feed/all_card", "{\"card_list\":[{\"id\":\"d1\",\"card_type\":\"DECK_CARD\",\"version\":1,\"rank\":1}]}");
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{}}");
        app.answers.put(tenant + "/v1/deck/search", "{\"card_obj_map\":{\"d1\":{\"id\":\"d1\",\"type\":\"DECK_CARD\",\"title\":\"Monsoon\"}}}");
        EventBus.getDefault().removeStickyEvent(CardListState.class);
        MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
        AppStartRule.await(() -> EventBus.getDefault().getStickyEvent(CardListState.class) != null);
        assertEquals(1, EventBus.getDefault().removeStickyEvent(CardListState.class).getCards().size());
    }
}
