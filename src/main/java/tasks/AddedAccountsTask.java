/*
 * Loads one page of the signed-in user's added accounts and hands it to a UserListCallback.
 * runInBackground makes a blocking request, sorts the profiles by ascending rank, and stores the
 * list, the next offset and the reload flag in fields. onPostExecute forwards those fields and the
 * success flag to the listener. With no stored user id, no request is made and the listener gets
 * false with a null list.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserListResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import app.cards.callbacks.UserListCallback;
import app.media.AppLogger;
import app.media.UserDataHelper;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddedAccountsTask extends BaseApiTask<Boolean> {

    /**
     * Package-visible so AddedAccountsTaskApiInjector can assign it. It must be non-null before
     * runInBackground; a null value ends in the catch block with a false result.
     */
    ServiceHolder api;

    private List<UserProfile> userList;

    private UserListCallback listener;

    /**
     * Holds the offset sent with the request. On success it is replaced by the offset from the
     * response; on failure it keeps the caller's value.
     */
    private String offset;

    private boolean reloadRequired;

    public AddedAccountsTask(String offset, UserListCallback listener) {
        this.listener = listener;
        this.offset = offset;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            listener.onBookingListLoaded(result, reloadRequired, userList, offset, false);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            if(!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                Response<UserListResponse> result = api.getUserService().fetchAddedAccounts(offset).execute();
                if(result.isSuccessful() && result.body() != null) {
                    userList = result.body().getUserList();
                    if(!AppUtils.isCollectionEmpty(userList)) {
                        Collections.sort(userList, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile o1, UserProfile o2) {
                                // Ranks 3, 1, 2 come out as 1, 2, 3, and equal ranks keep the
                                // server's order because Collections.sort is stable.
                                return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
                            }
                        });
                    }
                    offset = result.body().getOffset();
                    reloadRequired = result.body().isReloadRequired() != null ? result.body().isReloadRequired() : false;
                    return true;
                } else {
                    AppUtils.handleErrorCode(result.code(), null);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
