/*
 * Runs a hashtag search with a prepared request and passes the response wrapper, with its tags
 * sorted by rank, to a HashTagSearchCallback. The query string is not sent to the service. It is
 * only echoed back to the callback beside the result. onPostExecute reads searchResult, which
 * stays null if the request fails.
 */
package tasks;

import app.cards.callbacks.HashTagSearchCallback;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.TagsResponseWrapper;
import app.cards.services.ServiceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class HashTagSearchTask extends BaseApiTask<Boolean> {

    /**
     * Echoed to the callback; only the request object goes to the service.
     */
    private final String query;
    private final HashTagSearchCallback callback;
    private final SearchRequest2 request;

    private TagsResponseWrapper searchResult;


    //Inject
    @Inject
    ServiceHolder apiProvider;

    public HashTagSearchTask(String query, SearchRequest2 request, HashTagSearchCallback callback) {
        this.query = query;
        this.request = request;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(callback != null) {
            callback.onShared(success, query, searchResult);
        }

    }

    @Override
    public Boolean runInBackground() {
        Call<TagsResponseWrapper> call;
        Response<TagsResponseWrapper> response;
        try {
            call = apiProvider.getUserService().searchHashTags(request);
            response = call.execute();
            if (response.isSuccessful()) {
                // Stored even when the body is null, and in that case the task still reports true.
                this.searchResult = response.body();
                // Each level of the wrapper is null-checked before sorting. The sort rearranges
                // the tag list held inside the response in place.
                if(this.searchResult != null && this.searchResult.getTagsResponse() != null && this.searchResult.getTagsResponse().getTags() != null && this.searchResult.getTagsResponse().getTags().size() > 0) {
                    Collections.sort(this.searchResult.getTagsResponse().getTags(), new Comparator<SearchTag>() {
                        @Override
                        public int compare(SearchTag o1, SearchTag o2) {
                            // Boxing the rank gives compareTo, which orders tags by ascending
                            // rank.
                            return ((Integer)o1.getRank()).compareTo(o2.getRank());
                        }
                    });
                }
                // Success means a 2xx status only; it does not depend on any tags being found.
                return true;
            } else {
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (IOException e) {
            // Only I/O failures are caught here, and they are printed rather than sent to
            // AppLogger.
            e.printStackTrace();
        }
        return false;
    }
}
