/*
 * Loads one page of the users who liked a target for the current tenant and passes it to a
 * UserListCallback. runInBackground makes a blocking request and sorts the profiles by ascending
 * rank. It saves the list, next offset, reload flag and loader flag in fields that onPostExecute
 * forwards with the success flag. An empty target id skips the request and reports false.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserListResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import app.cards.callbacks.UserListCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class LikeListTask extends BaseApiTask<Boolean> {

    /**
     * Filled by the component's inject call in the constructor, so it is set before
     * runInBackground can use it.
     */
    @Inject
    ServiceHolder api;

    private String targetId;

    private List<UserProfile> likes;

    private UserListCallback listener;

    /**
     * Sent as the page offset. After a successful response it is replaced by the server's next
     * offset, which the listener receives.
     */
    private String offset;

    private boolean reloadRequired;

    private boolean showLoader;

    public LikeListTask(String targetId, String offset, UserListCallback listener) {
        this.targetId = targetId;
        this.listener = listener;
        this.offset = offset;
        showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            listener.onBookingListLoaded(result, reloadRequired, likes, offset, showLoader);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            if(!TextUtils.isEmpty(targetId)) {
                Response<UserListResponse> result = api.getCardService().fetchLikeList(
                        AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                        targetId,
                        offset).execute();
                if(result.isSuccessful() && result.body() != null) {
                    likes = result.body().getUserList();
                    // Sorting is skipped for a null or empty list. Ranks 5, 2, 9 become 2, 5, 9,
                    // and equal ranks keep the server's order because Collections.sort is stable.
                    if(!AppUtils.isCollectionEmpty(likes)) {
                        Collections.sort(likes, new Comparator<UserProfile>() {
                            @Override
                            public int compare(UserProfile o1, UserProfile o2) {
                                return Integer.valueOf(o1.getRank()).compareTo(Integer.valueOf(o2.getRank()));
                            }
                        });
                    }
                    offset = result.body().getOffset();
                    reloadRequired = result.body().isReloadRequired() != null ? result.body().isReloadRequired() : false;
                    // Null flags from the server default to false.
                    showLoader = result.body().isShowLoader() != null ? result.body().isShowLoader() : false;
                    return true;
                } else {
                    // Failure leaves likes null and offset at the caller's value.
                    AppUtils.handleErrorCode(result.code(), null);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
