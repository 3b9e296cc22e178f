/*
 * Fetches one page of the accounts a user follows and sorts it by rank. It stores the list, the
 * server's next offset and two server flags in fields, and onPostExecute hands them to the
 * optional callback. A false result is delivered the same way, with whatever the fields held
 * before the failure.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.UserListResponse;

import app.cards.callbacks.UserListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class FollowingListTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private List<UserProfile> followingList;
    private UserListCallback callback;
    private String offset;
    private String userId;
    private boolean reloadRequired;
    private boolean showLoader;

    public FollowingListTask(String userId, String offset, UserListCallback callback) {
        this.userId = userId;
        this.callback = callback;
        this.offset = offset;
        this.showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            // An empty or null user id skips the request entirely, so the task returns false
            // without any network call.
            if(!TextUtils.isEmpty(userId)) {
                Call<UserListResponse> call = apiClient.getUserService().fetchFollowingList(userId, offset);
                retrofit2.Response<UserListResponse> response = call.execute();

                if (response.isSuccessful() && response.body() != null) {
                    followingList = response.body().getUserList();
                    if (!AppUtils.isCollectionEmpty(followingList)) {
                        // Ascending rank order, so ranks 5, 2, 9 become 2, 5, 9.
                        Collections.sort(followingList, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile task1, UserProfile task2) {
                                return Integer.valueOf(task1.getRank()).compareTo(task2.getRank());
                            }
                        });
                    }
                    // The server's offset replaces the caller's, so the callback receives the
                    // cursor for the next page.
                    offset = response.body().getOffset();
                    reloadRequired = response.body().isReloadRequired() != null ? response.body().isReloadRequired() : false;
                    // Null flags default to false instead of being unboxed.
                    showLoader = response.body().isShowLoader() != null ? response.body().isShowLoader() : false;
                    return true;
                } else {
                    // Non-2xx statuses go to the shared error handler, and the method falls
                    // through to false.
                    AppUtils.handleErrorCode(response.code(), null);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean bookingFetched) {
        if (callback != null) {
            // The boolean result and the stored fields are delivered together, even when the
            // request failed or was skipped.
            callback.onBookingListLoaded(bookingFetched, reloadRequired, followingList, offset, showLoader);
        }
    }
}
