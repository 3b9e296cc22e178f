/*
 * Fetches the list of ad packages from the user service in the background and reports success, the
 * packages and the tag given at construction to an AdPackageCallback.
 */
package tasks;

import app.cards.callbacks.AdPackageCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdPackage;
import com.daltavex.video_public.models.PackageResponse;

import java.util.List;

public class PackagesFetchTask extends BaseApiTask<Boolean> {
    ServiceHolder apiClient;
    private String tag;
    private String category;
    /**
     * reloaded and loading are only ever assigned false in this class, so the callback always
     * receives false for both.
     */
    private boolean reloaded;
    private AdPackageCallback callback;
    private List<AdPackage> adPackages;
    private boolean loading;

    public PackagesFetchTask(String tag, String category, AdPackageCallback callback) {
        this.callback = callback;
        this.tag = tag;
        this.category = category;
        this.loading = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            // After a failure adPackages is still unset, so the callback gets a false success flag
            // with no list.
            callback.onAdPackagesLoaded(success, reloaded, adPackages, tag, loading);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<PackageResponse> response = apiClient.getUserService().fetchPackages().execute();
            if (response.isSuccessful() && response.body() != null) {
                adPackages = response.body().getAdPackages();
                reloaded = false;
                return true;

            } else {
                // An error response goes to AppUtils.handleErrorCode and the task reports false.
                AppUtils.handleErrorCode(response.code(), null);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
