package tasks;

import android.text.TextUtils;

import app.cards.callbacks.PagedCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.GroupInfoResponse;
import retrofit2.Call;

import java.util.ArrayList;

/**
 * Fetches one page of a group's feed along with the group's info.
 */
public class GroupFeedTask extends PagedApiTask<GroupInfoResponse, SearchGroup> {

    private final String groupId;
    private String offset;

    public GroupFeedTask(String groupId, String offset, PagedCallback<SearchGroup> callback) {
        super(callback);
        this.groupId = groupId;
        this.offset = offset;
    }

    @Override
    protected String getTabName() {
        return Constants.CategoryTab.GROUP_FEED.toString();
    }

    @Override
    protected Call<GroupInfoResponse> createCall() {
        // Sends an empty id list and passes false for the first flag.
        return apiService.getCardService().fetchGroupFeed(AppUtils.getCurrentTenantString(), groupId, false, isReload(), offset, new CardGroup(new ArrayList<String>()));
    }

    @Override
    protected boolean isRequestValid() {
        // Rejects an empty id and the literal text "null" in any letter case.
        return !TextUtils.isEmpty(groupId) && !groupId.equalsIgnoreCase("null") ;
    }

    @Override
    protected SearchGroup extractInfo(GroupInfoResponse response) {
        return response.getGroupInfo();
    }

    @Override
    protected String getFeedKey() {
        return "";
    }

    @Override
    protected boolean isReload() {
        return false;
    }

    @Override
    protected boolean isGroupFeed() {
        return true;
    }
}
