/*
 * Configures a FeedLoadTask to fetch the feed for one dynamic header tag and to return that tag's
 * SearchTag info. The constructor captures the tag, tab, cursor, location, user ids, title and
 * reload flag. The base class calls the overridden hooks to build the request and to turn the
 * HashTagFeed response into the result for the GenericMapCallback.
 */
package tasks;

import app.cards.callbacks.GenericMapCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.HashTagFeed;

import java.util.List;

import retrofit2.Call;

public class DynamicHeaderFeedTask extends FeedLoadTask<HashTagFeed, SearchTag> {


    private final String tag;
    private String cursor;
    private String location;
    private List<String> userIds;
    private String tabId;
    private String title;

    private boolean reloadRequired;

    public DynamicHeaderFeedTask(String tag, String tabId, String cursor, String location,
                            List<String> userIds, String title, boolean reloadRequired,
                            GenericMapCallback<SearchTag> usersCallback) {
        super(usersCallback);
        this.tag = tag;
        this.cursor = cursor;
        this.location = location;
        this.userIds = userIds;
        this.tabId = tabId;
        this.title = title;
        this.reloadRequired = reloadRequired;
    }

    @Override
    protected String getFeedId() {
        // Every instance reports the hashtag tab as its feed id, whatever its tag or tabId.
        return Constants.CategoryTab.HASH_TAG_TAB.toString();
    }

    @Override
    protected String getCursor() {
        // The base class sees the title as the cursor. The cursor field is sent only inside the
        // CardGroup body.
        return this.title;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected boolean isMetaOnly() {
        return false;
    }

    @Override
    protected boolean includeReplies() {
        return true;
    }

    @Override
    protected Call<HashTagFeed> buildRequest() {

        // A literal false is passed ahead of isMetaOnly(). The CardGroup bundles the tag, cursor,
        // location and user ids as the request body.
        return api.getCardService().fetchDynamicHeaderFeed(AppUtils.getCurrentTenantName(), false,
                isMetaOnly(), this.tabId, this.reloadRequired,
                new CardGroup(this.tag, cursor, location, userIds));
    }

    @Override
    protected SearchTag toResult(HashTagFeed r) {
        // Only the feed's tag info becomes the result.
        return r.getHashInfo();
    }
}
