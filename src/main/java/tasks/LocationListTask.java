/*
 * Fetches a page of districts matching a query and returns them, with a title, through a
 * ResultListCallback. The result is kept in fields that both onPostExecute and onCancelled pass
 * on, so the callback is called in either case.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.District;
import com.daltavex.video_public.networks.models.LocationGroup;

import app.cards.callbacks.ResultListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;

import java.util.List;

public class LocationListTask extends BaseApiTask<Boolean> {

    private String query;
    ServiceHolder apiService;
    private List<District> locations;
    private String title;
    private ResultListCallback callback;
    private int pageSize;
    private boolean forceRefresh;

    public LocationListTask(ResultListCallback callback, String query, int pagesize, boolean forceRefresh) {
        this.callback = callback;
        this.query = query;
        this.pageSize = pagesize;
        this.forceRefresh = forceRefresh;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        if (callback != null) {
            // A null result is reported as false; locations and title are null unless a successful
            // response set them.
            callback.onResultList(aBoolean == null ? false : aBoolean, locations, title);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (callback != null) {
            callback.onResultList(aBoolean == null ? false : aBoolean, locations, title);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // The call runs synchronously and sends the tenant and app tenant strings, the query,
            // the page size and the refresh flag.
            retrofit2.Response<LocationGroup> apiResponse = apiService.getCardService().fetchLocationList(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), query, pageSize, forceRefresh, AppUtils.getTenantString(MainApplication.getSettings().getAppTenant())).execute();

            // Success needs both a 2xx status and a body; anything else, or an exception, returns
            // false.
            if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                locations = apiResponse.body().getLoctionList();
                title = apiResponse.body().getTitle();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }
}
