/*
 * Configures FeedLoadTask to load one page of a user's posts together with the profile, keyed by
 * user id and cursor, using full card lookup and resolving replies. The user info in the response
 * becomes the callback's result.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import app.cards.callbacks.GenericMapCallback;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.ArrayList;

public class UserPostsTask extends FeedLoadTask<UserInfoWrapperResponse, UserProfile> {

  private final String userId;
  private String cursor;

  public UserPostsTask(String userId, String cursor, GenericMapCallback<UserProfile> callback) {
    super(callback);
    this.userId = userId;
    this.cursor = cursor;
  }

  @Override
  protected String getFeedId() {
    return Constants.CategoryTab.USER_POSTS_TAB.toString();
  }

  @Override
  protected String getCursor() {
    // The paging cursor goes into the request instead; returning empty here means FeedLoadTask
    // adds no cursor card to its batch fetch.
    return "";
  }

  @Override
  protected Call<UserInfoWrapperResponse> buildRequest() {
    // Sends the tenant string, user id, a fixed false argument, full-data mode and the cursor,
    // with an empty card group.
    return api.getCardService().fetchUserPostsWithInfo(
        AppUtils.getTenantString(MainApplication.getSettings().getTenant()), userId,
        false, isMetaOnly(), cursor, new CardGroup(new ArrayList<>()));
  }

  @Override
  protected boolean isEnabled() {
    // A null or empty id, or the literal text null in any case, makes the load return false
    // without a request.
    return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
  }


  @Override
  protected UserProfile toResult(UserInfoWrapperResponse userInfoWrapperResponse) {
    return userInfoWrapperResponse.getUserInfo();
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
