/*
 * Loads one page of members for a group, sorted by rank, and reports it to a UserListCallback. The
 * callback also gets the next offset and the paging flags from the response. The constructor takes
 * the group id and the current offset. runInBackground replaces offset, reloadRequired and
 * showLoader from a successful response, and onPostExecute passes them on.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.UserListCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserListResponse;
import com.daltavex.video_public.networks.models.UserProfile;
import app.cards.services.ServiceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class MembersListTask extends BaseApiTask<Boolean> {

    private UserListCallback callback;
    private List<UserProfile> users;
    private String groupId;
    private boolean reloadRequired;
    private boolean showLoader;
    /**
     * On entry, the offset of the page to request. After a successful load, the offset returned by
     * the server. After a failure, the original value is echoed back.
     */
    private String offset;
    //Inject
    @Inject
    ServiceHolder apiProvider;

    public MembersListTask(String groupId, String offset, UserListCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
        this.offset = offset;
        this.showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            // showLoader fills the callback's last boolean argument.
            callback.onBookingListLoaded(success, reloadRequired, users, offset, showLoader);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            // An empty or null group id skips the request and reports false.
            if(!TextUtils.isEmpty(groupId)) {
                Call<UserListResponse> groupCardsCall = apiProvider.getUserService().fetchMembersList(groupId, offset);
                Response<UserListResponse> response = groupCardsCall.execute();
                if (response.isSuccessful() && response.body() != null) {
                    UserListResponse usersResponse = response.body();
                    this.users = usersResponse.getUserList();
                    if (!AppUtils.isCollectionEmpty(users)) {
                        // Sorts in place by ascending rank.
                        Collections.sort(users, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile o1, UserProfile o2) {
                                return ((Integer) o1.getRank()).compareTo(o2.getRank());
                            }
                        });
                    }
                    // Replaced with the server's value even when that value is null.
                    this.offset = usersResponse.getOffset();
                    // The response uses boxed Boolean flags, and null becomes false instead of
                    // throwing on unboxing.
                    this.reloadRequired = usersResponse.isReloadRequired() != null?usersResponse.isReloadRequired():false;
                    this.showLoader = usersResponse.isShowLoader() != null?usersResponse.isShowLoader():false;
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
