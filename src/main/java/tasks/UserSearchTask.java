/*
 * Runs a user search in the background, sorts the returned users by ascending rank, and passes
 * success, the caller's search tag and the response to a TypedResultCallback.
 */
package tasks;

import app.cards.callbacks.TypedResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.UsersResponseWrapper;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.Collections;
import java.util.Comparator;

public class UserSearchTask extends BaseApiTask<Boolean> {
    ServiceHolder apiClient;
    private final SearchRequest2 query;
    private final TypedResultCallback callback;
    private final String searchTag;
    /**
     * Response body from the last run; it stays null when the request fails or throws.
     */
    private UsersResponseWrapper searchResponse;

    public UserSearchTask(String searchTag, SearchRequest2 query, TypedResultCallback callback) {
        this.query = query;
        this.callback = callback;
        this.searchTag = searchTag;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onTypedResult(success, searchTag, searchResponse);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<UsersResponseWrapper> response = apiClient.getUserService().searchUsers(query).execute();
            if (response.isSuccessful()) {
                // Any successful HTTP response counts as success, even with a null body or no
                // users.
                searchResponse = response.body();
                 if(searchResponse != null && searchResponse.getUserResponse() != null && searchResponse.getUserResponse().getUsersList() != null && searchResponse.getUserResponse().getUsersList().size() > 0) {
                     // The list inside the response is sorted in place, so the callback sees users
                     // in rank order; ranks 5, 2 arrive as 2, 5.
                     Collections.sort(searchResponse.getUserResponse().getUsersList(), new Comparator<UserProfile>() {
                         @Override
                         public int compare(UserProfile o1, UserProfile o2) {
                             return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
                         }
                     });
                }
                return true;
            } else {
                // An error response goes to AppUtils.handleErrorCode and the task reports false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            // Exceptions are logged and the task reports false.
            AppLogger.logException(e);
        }
        return false;
    }
}
