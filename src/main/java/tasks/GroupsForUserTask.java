/*
 * Loads one page of a user's groups and passes the list, next offset and reload flag to the
 * callback. The offset field starts as the page to request and is then replaced by the offset from
 * the response. On failure the callback gets back the offset it was given, with null groups and
 * reloadRequired false.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.networks.models.networks.GroupListResponse;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.GroupListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class GroupsForUserTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private GroupListCallback callback;
    private List<SearchGroup> groups;
    private String offset;
    private boolean reloadRequired;
    private String userId;

    public GroupsForUserTask(String userId, final String offset, final GroupListCallback callback) {
        this.callback = callback;
        this.offset = offset;
        this.userId = userId;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onOffersLoaded(result, reloadRequired, groups, offset);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // An empty or null user id sends no request and returns false.
            if (!TextUtils.isEmpty(userId)) {

                Response<GroupListResponse> call = apiClient.getUserService().fetchGroupsForUser(userId, offset).execute();
                if (call.isSuccessful() && call.body() != null) {
                    groups = call.body().getList();
                    // This replaces the requested offset before onPostExecute hands it on.
                    offset = call.body().getOffset();
                    reloadRequired = call.body().isReloadRequired();
                    return true;
                }
                // Reached when call.isSuccessful() is false or the body is null. The code is handled with no
                // callback.
                AppUtils.handleErrorCode(call.code(), null);
            }
        } catch (IOException e) {
            // Only IOException is caught; other exceptions leave runInBackground.
            AppLogger.logException(e);
        }
        return false;
    }
}
