/*
 * Configures a FeedLoadTask for a user's mentions feed. It names the feed tab and builds the
 * card-service request from the tenant, user id and offset. It turns the response into the user's
 * profile for the GenericMapCallback.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import app.cards.callbacks.GenericMapCallback;

public class UserMentionsLoader extends FeedLoadTask<UserInfoWrapperResponse, UserProfile> {
    private final String userId;
    private String offset;

    public UserMentionsLoader(
            String userId, String offset, GenericMapCallback<UserProfile> callback) {
        super(callback);
        this.userId = userId;
        this.offset = offset;
    }

    @Override
    protected String getFeedId() {
        return Constants.CategoryTab.USER_MENTIONS_TAB.toString();
    }

    @Override
    protected Call<UserInfoWrapperResponse> buildRequest() {
        // Alongside the tenant name, user id and offset, the request passes false, isMetaOnly()
        // (also false here) and a CardGroup built from null.
        return api.getCardService()
                .fetchUserMentionsWithInfo(
                        AppUtils.getCurrentTenantName(),
                        userId,
                        false,
                        isMetaOnly(),
                        offset,
                        new CardGroup(null));
    }

    @Override
    protected boolean includeReplies() {
        return true;
    }

    @Override
    protected boolean isEnabled() {
        // Rejects a null or empty id, and also the literal text "null" in any letter case, such as
        // "NULL".
        return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
    }

    @Override
    protected UserProfile toResult(UserInfoWrapperResponse cards) {
        // Only the user info is taken from the response.
        return cards.getUserInfo();
    }

    @Override
    protected String getCursor() {
        return "";
    }

    @Override
    protected boolean isMetaOnly() {
        return false;
    }
}
