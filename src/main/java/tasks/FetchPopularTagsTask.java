/*
 * Fetches the current tenant's popular tags, sorts them and reports them to a PopularTagsCallback.
 * runInBackground keeps the response's offset, tag list and reload flag in fields. It returns true
 * only for a successful response that has a body. onPostExecute passes the flag and those fields
 * to onPackagesResult on the main thread.
 */
package tasks;

import app.cards.callbacks.PopularTagsCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.HeaderTagListResponse;
import com.daltavex.video_public.models.SearchTag;
import retrofit2.Response;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class FetchPopularTagsTask extends BaseApiTask<Boolean> {

    private final PopularTagsCallback listener;

    private String offset;
    private List<SearchTag> tags;
    private boolean reloadRequired;

    public FetchPopularTagsTask(String offset, PopularTagsCallback listener) {
        this.offset = offset;
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<HeaderTagListResponse> result = api.getCardService().fetchPopularTags(AppUtils.getTenantString(MainApplication.getSettings().getTenant())).execute();
            // On an unsuccessful response the listener gets back the offset given to the
            // constructor, a null tag list and reloadRequired false.
            if (result.isSuccessful() && result.body() != null) {

                HeaderTagListResponse response = result.body();
                offset = response.getOffset();
                tags = response.getTagsList();
                reloadRequired = response.isReloadRequired();
                if (!AppUtils.isCollectionEmpty(tags)) {
                    // Tags are sorted in place by SearchTag.compareTo before being delivered, so
                    // the listener always sees them in that order.
                    java.util.Collections.sort(tags, new Comparator<SearchTag>() {
                        @Override
                        public int compare(SearchTag mea, SearchTag et) {
                            return mea.compareTo(et);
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
            listener.onPackagesResult(result, tags, offset, reloadRequired);
        }
    }

    @Inject
    ServiceHolder api;
}
