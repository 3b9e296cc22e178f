/*
 * Stores a video card on the device, answers the discover and card-search requests with canned
 * bodies through the app start rule, and runs the discover task's background work directly. The
 * stored parent is expected first in the view's card list, with the fetched reply listed under its
 * id in the reply map.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.customviews.CardCacheSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover feed's sections, filled from one discover answer. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTaskTest {

    /**
     * Supplies the answers map keyed by request path, which the test fills with the bodies to
     * return.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    /** A trending video already on the device gets the reply that is fetched for it. */
    @Test
    public void aStoredParentGetsItsFetchedReplies() {
        GenericCard parent = new GenericCard();
        parent.setId("p1");
        parent.setType("UGC_VIDEO");
        parent.setVersion(1);
        parent.setFeedId(Constants.CategoryTab.FEED_TAB.toString());
        parent.setUid();
        // The parent must already be stored, since the test covers a trending video that is
        // already on the device.
        RealmHelper.getInstance().saveCard(parent);
        // Request paths start with the current tenant, so the answer keys must include it to
        // match.
        String tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        // The discover answer lists p1 with one reply, r1. Card search then supplies r1's details
        // with p1 as its parent.
        app.answers.put(tenant + "/v1/feed/discover", "{\"trending_videos\":{\"card_list\":[{\"id\":\"p1\",\"card_type\":\"UGC_VIDEO\","
                + "\"version\":1,\"rank\":1,\"replies\":[{\"id\":\"r1\",\"card_type\":\"UGC_REPLY\",\"version\":1,\"rank\":1}]}]}}");
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{\"r1\":{\"id\":\"r1\",\"type\":\"UGC_REPLY\",\"parent_id\":\"p1\","
                + "\"video_url\":\"https://example.test/r1.mp4\",\"thumbnail_url\":\"https://example.test/r1.jpg\"}}}");
        CardCacheSet view = new CardCacheSet();

        // runInBackground is called on the test thread, not through an executor, so the results
        // are in place when it returns.
        assertTrue(new DiscoverFeedTask(view).runInBackground());

        assertEquals("p1", view.getCardTags().getList().get(0).getId());
        // The reply is filed under its parent's id, p1.
        assertEquals("r1", view.getCardTags().getReplyMap().get("p1").get(0).getId());
    }
}
