package tasks;

import android.text.TextUtils;

import app.cards.callbacks.PagedCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserProfile;
import retrofit2.Call;

/**
 * Fetches a page of a user's replies together with that user's profile.
 */
public class UserRepliesTask extends PagedApiTask<UserInfoWrapperResponse, UserProfile> {

    private final String userId;
    private String offset;

    public UserRepliesTask(String userId, String offset, PagedCallback<UserProfile> callback) {
        super(callback);
        this.userId = userId;
        this.offset = offset;
    }

    @Override
    protected String getTabName() {
        return Constants.CategoryTab.USER_REPLIES_TAB.toString();
    }

    @Override
    protected Call<UserInfoWrapperResponse> createCall() {
        // The CardGroup is built from null here, not from an empty list.
        return apiService.getCardService().
                fetchUserRepliesWithInfo(AppUtils.getCurrentTenantString(), userId, offset, new CardGroup(null));
    }

    @Override
    protected boolean isRequestValid() {
        // Rejects an empty id and the literal text "null" in any letter case.
        return !TextUtils.isEmpty(userId) &&
                !userId.equalsIgnoreCase("null") ;
    }

    @Override
    protected UserProfile extractInfo(UserInfoWrapperResponse response) {
        return response.getUserInfo();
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
        return false;
    }
}
