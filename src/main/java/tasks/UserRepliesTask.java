/*
 * Supplies the user-replies feed settings to FeedLoadTask. The request is fetchUserRepliesWithInfo
 * for the current tenant, user id and offset, with a CardGroup built from null, and full cards
 * rather than metadata only. The user info in the response is the result. Replies are not
 * included, and the cursor is always empty.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.GenericMapCallback;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserProfile;
import retrofit2.Call;

public class UserRepliesTask extends FeedLoadTask<UserInfoWrapperResponse, UserProfile> {

    private final String userId;
    private String offset;

    public UserRepliesTask(String userId, String offset, GenericMapCallback<UserProfile> callback) {
        super(callback);
        this.userId = userId;
        this.offset = offset;
    }

    @Override
    protected String getFeedId() {
        return Constants.CategoryTab.USER_REPLIES_TAB.toString();
    }

    @Override
    protected Call<UserInfoWrapperResponse> buildRequest() {
        // Unlike GroupFeedTask, this request sends no flags, only tenant, user id, offset and a
        // CardGroup built from null.
        return api.getCardService().
                fetchUserRepliesWithInfo(AppUtils.getCurrentTenantName(), userId, offset, new CardGroup(null));
    }

    @Override
    protected boolean isEnabled() {
        // Rejects an empty id and the literal string "null" in any case, such as "Null".
        return !TextUtils.isEmpty(userId) &&
                !userId.equalsIgnoreCase("null") ;
    }

    @Override
    protected UserProfile toResult(UserInfoWrapperResponse response) {
        return response.getUserInfo();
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
        // Returns false, unlike GroupFeedTask's true.
        return false;
    }
}
