/*
 * Fetches the coverage-quality user list for the stored tenant, sorts its users by rank, and
 * passes the outcome to the callback. runInBackground fills the user field and onPostExecute reads
 * it. The callback therefore sees whatever that step left: the sorted list on success, otherwise
 * null.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.UserListByDate;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

import app.cards.callbacks.ResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class CoverageQualityTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private final ResultCallback<UserListByDate> callback;
    /**
     * Set only when call.isSuccessful() is true, so the callback gets null after an exception or when
     * call.isSuccessful() is false.
     */
    private UserListByDate user;

    public CoverageQualityTask(ResultCallback<UserListByDate> callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(callback != null) {
            callback.onResult(result, user);
        }
    }

    @Override
    public Boolean runInBackground() {
        try{
            Response<UserListByDate> call = apiClient.getCardService().fetchCoverageQuality(AppUtils.getTenantString(MainApplication.getSettings().getTenant())).execute();
            if(call.isSuccessful()){
                user = call.body();
                // A successful response with no body still ends in failure, and user stays null.
                if(user == null){
                    return false;
                }

                // An empty or missing list is left unsorted; otherwise the list inside the body is
                // reordered in place, so the callback gets that same object.
                if(!AppUtils.isCollectionEmpty(user.getUserList())){
                    Collections.sort(user.getUserList(), new Comparator<UserProfile>() {
                        @Override
                        public int compare(UserProfile o1, UserProfile o2) {
                            // The order follows whatever AppUtils.compareInts returns for the two
                            // ranks.
                            return AppUtils.compareInts(o1.getRank(), o2.getRank());
                        }
                    });
                }

                return true;
            }
        } catch (Exception e){
            AppLogger.logException(e);
        }
        return false;
    }
}
