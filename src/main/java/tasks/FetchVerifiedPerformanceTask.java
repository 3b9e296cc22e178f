/*
 * Fetches the current tenant's verified-performance summary and reports it to a ResultCallback.
 * runInBackground stores the UserBonusSummary in performance and orders its user list by rank. It
 * returns true only when the response was successful and had a body. onPostExecute passes the flag
 * and performance to onResult on the main thread.
 */
package tasks;

import app.cards.callbacks.ResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserBonusSummary;
import com.daltavex.video_public.networks.models.UserProfile;
import retrofit2.Response;

import java.util.Comparator;

import javax.inject.Inject;

public class FetchVerifiedPerformanceTask extends BaseApiTask<Boolean> {

    private final ResultCallback<UserBonusSummary> listener;
    private UserBonusSummary performance;

    public FetchVerifiedPerformanceTask(ResultCallback<UserBonusSummary> listener) {
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<UserBonusSummary> result = api.getCardService().fetchVerifiedPerformance(AppUtils.getTenantString(MainApplication.getSettings().getTenant())).execute();
            if (result.isSuccessful()) {

                performance = result.body();
                // A successful response without a body gives false, with performance null.
                if (performance == null)
                    return false;
                if (!AppUtils.isCollectionEmpty(performance.getUserList())) {
                    // Sorts the list that getUserList() returns, in place, comparing users'
                    // getRank values with AppUtils.compareInts.
                    java.util.Collections.sort(performance.getUserList(), new Comparator<UserProfile>() {
                        @Override
                        public int compare(UserProfile mea, UserProfile et) {
                            return AppUtils.compareInts(mea.getRank(), et.getRank());
                        }
                    });
                }
                return true;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onResult(result, performance);
        }
    }

    @Inject
    ServiceHolder api;
}
