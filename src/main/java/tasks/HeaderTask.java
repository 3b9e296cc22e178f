/*
 * Fetches the dynamic header tag list, sorts it by SearchTag's own ordering, and hands it to a
 * PopularTagsCallback. The callback also gets the title given at construction and the server's
 * reload flag. runInBackground fills headers and reloadRequired, and onPostExecute reads them, so
 * after a failure the callback gets null headers and false.
 */
package tasks;

import app.cards.callbacks.PopularTagsCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.HeaderTagListResponse;
import com.daltavex.video_public.models.SearchTag;
import app.cards.services.ServiceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class HeaderTask extends BaseApiTask<Boolean> {

    private final PopularTagsCallback callback;
    /**
     * Not sent to the service; returned to the callback unchanged.
     */
    private String title;
    private boolean reloadRequired;
    private List<SearchTag> headers;

    //Inject
    @Inject
    ServiceHolder apiProvider;

    public HeaderTask(String title, PopularTagsCallback callback) {
        this.title = title;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onPackagesResult(success, headers, title, reloadRequired);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            Call<HeaderTagListResponse> headerListCall = apiProvider.getCardService().fetchDynamicHeader();
            Response<HeaderTagListResponse> response = headerListCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                HeaderTagListResponse headersResponse = response.body();
                this.headers = headersResponse.getHeaderList();
                // The reload flag comes from the response, not from a fixed value.
                this.reloadRequired = headersResponse.isReloadRequired();

                if (!AppUtils.isCollectionEmpty(headers)) {
                    // Delegates to SearchTag.compareTo, so the order is whatever that method
                    // defines.
                    Collections.sort(headers, new Comparator<SearchTag>() {
                        @Override
                        public int compare(SearchTag o1, SearchTag o2) {
                            return o1.compareTo(o2);
                        }
                    });
                }
                return true;
            }

        } catch (Exception e) {
            // Exceptions lead to false. A non-2xx response also leads to false, without the shared
            // error handler being called.
            AppLogger.logException(e);
        }
        return false;
    }
}
