/*
 * Fetches one page of a user's followers, sorts them by ascending rank, and reports the list, the
 * next offset and two server flags to a UserListCallback once the background work finishes.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.UserListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserListResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FollowersFetchTask extends BaseApiTask<Boolean> {
    /**
     * Package-private and set by the component injection in the constructor.
     */
    ServiceHolder apiClient;
    private boolean reloadRequired;
    private String userId;
    private UserListCallback callback;
    private List<UserProfile> users;
    private String offset;
    private boolean showLoader = false;

    public FollowersFetchTask(String userId, String offset, UserListCallback callback) {
        this.userId = userId;
        this.callback = callback;
        this.offset = offset;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // On failure users is unset and offset still holds the caller's value, so the callback
        // gets the original offset back.
        if (callback != null) {
            callback.onBookingListLoaded(success, reloadRequired, users, offset, showLoader);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // An empty or null user id sends no request and reports false.
            if (!TextUtils.isEmpty(userId)) {
                Response<UserListResponse> response = apiClient.getUserService().fetchFollowersList(userId, offset).execute();
                if (response.isSuccessful() && response.body() != null) {
                    users = response.body().getUserList();

                    if(!AppUtils.isCollectionEmpty(users)) {
                        // Sorts in place by ascending rank; ranks 3, 1, 2 come out as 1, 2, 3.
                        Collections.sort(users, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile o1, UserProfile o2) {
                                return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
                            }
                        });
                    }

                    // The server's offset replaces the caller's, so the callback receives the
                    // offset for the next page.
                    offset = response.body().getOffset();
                    // A null flag from the server is treated as false.
                    reloadRequired = response.body().isReloadRequired() != null ? response.body().isReloadRequired() : false;
                    showLoader = response.body().isShowLoader() != null ? response.body().isShowLoader() : false;
                    return true;
                } else
                    AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            // Exceptions are logged and the task reports false.
            AppLogger.logException(e);
        }
        return false;
    }
}
