/*
 * Supplies the group-feed settings to FeedLoadTask. The request is fetchGroupFeed for the current
 * tenant, group id and offset, with an empty CardGroup body and full cards rather than metadata
 * only. The group info in the response is the result. Replies are included, and the cursor is
 * always empty.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.GenericMapCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.GroupInfoResponse;
import retrofit2.Call;

import java.util.ArrayList;

public class GroupFeedTask extends FeedLoadTask<GroupInfoResponse, SearchGroup> {

    private final String groupId;
    private String offset;

    public GroupFeedTask(String groupId, String offset, GenericMapCallback<SearchGroup> callback) {
        super(callback);
        this.groupId = groupId;
        this.offset = offset;
    }

    @Override
    protected String getFeedId() {
        return Constants.CategoryTab.GROUP_FEED.toString();
    }

    @Override
    protected Call<GroupInfoResponse> buildRequest() {
        // isMetaOnly() is false here, so the request asks for full cards.
        return api.getCardService().fetchGroupFeed(AppUtils.getCurrentTenantName(), groupId, false, isMetaOnly(), offset, new CardGroup(new ArrayList<String>()));
    }

    @Override
    protected boolean isEnabled() {
        // Rejects an empty id and the literal string "null" in any case, such as "NULL".
        return !TextUtils.isEmpty(groupId) && !groupId.equalsIgnoreCase("null") ;
    }

    @Override
    protected SearchGroup toResult(GroupInfoResponse response) {
        return response.getGroupInfo();
    }

    @Override
    protected String getCursor() {
        return "";
    }

    @Override
    protected boolean isMetaOnly() {
        return false;
    }

    @Override
    protected boolean includeReplies() {
        // Unlike UserRepliesTask, this feed includes replies.
        return true;
    }
}
