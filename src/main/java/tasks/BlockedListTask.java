/*
 * Loads the logged-in user's blocked users, sorts them by rank, and reports them to a
 * UserListCallback when done. The constructor stores the cursor and the callback. runInBackground
 * makes a request only when a user is logged in, then fills blockedUsers and resets the paging
 * fields. onPostExecute passes all of these fields to the callback.
 */
package tasks;

import app.cards.callbacks.UserListCallback;
import app.media.AppLogger;
import app.media.UserDataHelper;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.networks.BlockedUsersResponse;
import app.cards.services.ServiceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class BlockedListTask extends BaseApiTask<Boolean> {

    private UserListCallback callback;
    private List<UserProfile> blockedUsers;
    /**
     * Passed back to the callback. After a successful load it is cleared to an empty string;
     * otherwise the constructor's value is echoed back.
     */
    private String cursor;
    /**
     * Only ever set to false in this class, and it defaults to false.
     */
    private boolean reloadRequired;
    private boolean hasMore;
    //Inject
    @Inject
    ServiceHolder apiProvider;

    public BlockedListTask(String cursor, UserListCallback callback) {
        this.callback = callback;
        this.cursor = cursor;
        this.hasMore = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onBookingListLoaded(success, reloadRequired, blockedUsers, cursor, hasMore);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            // With no logged-in user, no request is made and the task reports false.
            if(UserDataHelper.isLoggedIn()) {
                Call<BlockedUsersResponse> usersListCall = apiProvider.getUserService().fetchBlockedList();
                Response<BlockedUsersResponse> response = usersListCall.execute();
                if (response.isSuccessful() && response.body() != null) {
                    BlockedUsersResponse usersResponse = response.body();
                    this.blockedUsers = usersResponse.getBlockedUserList();
                    // Sorting is skipped for a null or empty list, so a null list reaches the
                    // callback unchanged.
                    if (!AppUtils.isCollectionEmpty(blockedUsers)) {
                        Collections.sort(blockedUsers, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile o1, UserProfile o2) {
                                // Boxing the rank gives compareTo, which orders the list by
                                // ascending rank.
                                return ((Integer) o1.getRank()).compareTo(o2.getRank());
                            }
                        });
                    }
                    // One response holds the whole list, so paging state is cleared: no cursor and
                    // no further pages.
                    this.cursor = "";
                    this.reloadRequired = false;
                    this.hasMore = false;
                    return true;
                } else {
                    // Non-2xx codes go to the shared error handler. A 2xx response with a null
                    // body reports false without calling it.
                    AppUtils.handleErrorCode(response.code(), null);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
