/*
 * Supplies the hooks FeedLoadTask needs to load one hash tag's feed. These decide whether the task
 * runs, how the request is built, which feed id is used and how a HashTagFeed response becomes the
 * SearchTag passed to the listener.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.HashTagFeed;

import java.util.ArrayList;

import app.cards.callbacks.GenericMapCallback;
import retrofit2.Call;

/**
 * Loads the feed for one hash tag and hands its SearchTag info to a GenericMapCallback.
 */
public class HashTagFeedTask extends FeedLoadTask<HashTagFeed, SearchTag> {

    private final String hashTag;
    private String cursor;
    /**
     * This is always empty, because nothing in this class changes it.
     */
    private String offset = "";

    public HashTagFeedTask(String hashTag, String cursor, GenericMapCallback<SearchTag> listener) {
        super(listener);
        this.hashTag = hashTag;
        this.cursor = cursor;
    }

    @Override
    protected String getFeedId() {
        return Constants.CategoryTab.HASH_TAG_TAB.toString();
    }

    @Override
    protected Call<HashTagFeed> buildRequest() {
        // The request carries the current tenant name, the tag, a false flag, isMetaOnly()
        // (false), the constructor's cursor, the empty offset and an empty CardGroup.
        return api.getCardService().fetchHashTagFeed(
                AppUtils.getCurrentTenantName(),
                hashTag,
                false,
                isMetaOnly(),
                cursor,
                offset,
                new CardGroup(new ArrayList<>()));
    }

    @Override
    protected boolean isEnabled() {
        // This rejects a null or empty tag and the literal text "null" in any letter case, such as
        // "NULL".
        return !TextUtils.isEmpty(hashTag) && !hashTag.equalsIgnoreCase("null");
    }

    @Override
    protected SearchTag toResult(HashTagFeed response) {
        return response.getHashInfo();
    }

    @Override
    protected String getCursor() {
        // This returns empty, although buildRequest sends the cursor field.
        return "";
    }

    @Override
    protected boolean isMetaOnly() {
        return false;
    }

    @Override
    protected boolean includeReplies() {
        return true;
    }
}
