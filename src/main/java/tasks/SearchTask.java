/*
 * Picks one search mode from searchRequest by checking searchAll, then user-only, tag-only,
 * group-only and video-only; the first true flag decides. Each mode calls the user service, writes
 * the returned pages into the adapter's holders through applyResults, then sorts them all; an
 * error code or exception returns false instead. onPostExecute reports the result as a
 * FeedItemState whether it succeeded or not. When no flag is set, no request is made and the task
 * still sorts and returns true.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchResponse;
import com.daltavex.video_public.models.TagsResponseWrapper;
import com.daltavex.video_public.models.UsersResponseWrapper;
import com.daltavex.video_public.ui.customviews.GlobalSearchResults;

import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.RankedItem;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.FeedItemState;
import retrofit2.Response;

/**
 * Runs one search page for the query and fills the adapter's result lists. Reports by passing a
 * FeedItemState to EventBus.getDefault().n.
 */
public class SearchTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private final String query;
    private final SearchRequest searchRequest;
    private final GlobalSearchResults adapter;
    /**
     * Package-visible and passed through to the event unchanged.
     */
    boolean isFirstPage;

    public SearchTask(final String query, final SearchRequest searchRequest, final GlobalSearchResults adapter, boolean isFirstPage) {
        this.query = query;
        this.searchRequest = searchRequest;
        this.adapter = adapter;
        this.isFirstPage = isFirstPage;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // isNewSearch is read from the request at post time, not stored at construction.
        EventBus.getDefault().post(new FeedItemState(result, query, adapter, isNewSearch(), searchRequest, isFirstPage));
    }

    @Override
    public Boolean runInBackground() {
        try {

            // A searchAll response replaces, rather than appends to, each list it has data for.
            if(searchRequest.isSearchAll()) {

                Response<SearchResponse> call = apiClient.getUserService().globalSearch(searchRequest).execute();
                if (call.isSuccessful() && call.body() != null) {
                    // Each section is optional; a missing one leaves its list untouched.
                    if (call.body().getTagsResponse() != null) {
                        // Results go to holders as the code names them: tags to getUserResults,
                        // users to getCardResults, groups to getTagResults, videos to
                        // getVideoResults, and top results to getRecentSearchResults.
                        applyResults(call.body().getTagsResponse().getTags(), call.body().getTagsResponse().getOffset(), adapter.getUserResults(), true);
                    }
                    if (call.body().getUsersResponse() != null) {
                        applyResults(call.body().getUsersResponse().getUsers(), call.body().getUsersResponse().getOffset(), adapter.getCardResults(), true);
                    }
                    if (call.body().getGroupsResponse() != null) {
                        applyResults(call.body().getGroupsResponse().getGroups(), call.body().getGroupsResponse().getOffset(), adapter.getTagResults(), true);
                    }
                    if (call.body().getVideosResponse() != null) {
                        applyResults(call.body().getVideosResponse().getVideos(), call.body().getVideosResponse().getOffset(), adapter.getVideoResults(), true);
                    }
                    // Top results carry no offset, so their list gets a null offset and
                    // reloadRequired false.
                    applyResults(call.body().getTopResponse(), null, adapter.getRecentSearchResults(), true);
                } else {
                    // An error returns before sortAll, so this branch neither touches nor resorts
                    // any list.
                    return handleError(call.code());
                }
            } else if(searchRequest.isOnlyUserSearch()){

                // The user and tag searches continue from the offset already stored in the target
                // list and append to it.
                SearchRequest2 request = new SearchRequest2(searchRequest.getQuery(), adapter.getCardResults().getOffset(), null);
                Response<UsersResponseWrapper> call = apiClient.getUserService().searchUsers(request).execute();
                if(call.isSuccessful() && call.body() != null && call.body().getUserResponse() != null){
                    // User pages are appended to getCardResults, the same holder whose offset
                    // built the request.
                    applyResults(call.body().getUserResponse().getUsersList(), call.body().getUserResponse().getOffset(), adapter.getCardResults(), false);
                } else {
                    return handleError(call.code());
                }
            } else if(searchRequest.isOnlyTagSearch()){

                // The tag search reads its offset from getUserResults, the holder it then appends
                // to.
                SearchRequest2 request = new SearchRequest2(searchRequest.getQuery(), adapter.getUserResults().getOffset(), null);
                Response<TagsResponseWrapper> call = apiClient.getUserService().searchHashTags(request).execute();
                if(call.isSuccessful() && call.body() != null && call.body().getTagsResponse() != null){
                    applyResults(call.body().getTagsResponse().getTags(), call.body().getTagsResponse().getOffset(), adapter.getUserResults(), false);
                } else {
                    return handleError(call.code());
                }
            } else if(searchRequest.isOnlyGroupSearch()){
                // Groups and videos have no search of their own: the search sent with only their
                // flag set answers them, with no offset, so its page replaces the list.
                Response<SearchResponse> call = apiClient.getUserService().globalSearch(searchRequest).execute();
                if(call.isSuccessful() && call.body() != null && call.body().getGroupsResponse() != null){
                    applyResults(call.body().getGroupsResponse().getGroups(), call.body().getGroupsResponse().getOffset(), adapter.getTagResults(), true);
                } else {
                    return handleError(call.code());
                }
            } else if(searchRequest.isOnlyVideoSearch()){
                Response<SearchResponse> call = apiClient.getUserService().globalSearch(searchRequest).execute();
                if(call.isSuccessful() && call.body() != null && call.body().getVideosResponse() != null){
                    applyResults(call.body().getVideosResponse().getVideos(), call.body().getVideosResponse().getOffset(), adapter.getVideoResults(), true);
                } else {
                    return handleError(call.code());
                }
            }

            // Reached after any successful mode, and also when no mode flag is set.
            adapter.sortAll();
            return true;

        } catch (Exception e) {
            // An exception partway through searchAll can leave some lists already replaced.
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * Hands the code to AppUtils with no callback and always yields false for the caller to
     * return.
     */
    private boolean handleError(int code){
        AppUtils.handleErrorCode(code, null);
        return false;
    }

    private boolean isNewSearch(){
        return this.searchRequest.isNewSearch();
    }

    /**
     * Lists of any type that is both Comparable and RankedItem can be applied to a matching
     * holder.
     */
    private <T extends Comparable<T> & RankedItem> void applyResults(List<T> response, String offset, CardListHolder<T, T> list, boolean updateImmediately){
        // A null or empty page changes nothing, leaving the holder's list, offset and reload flag
        // as they were.
        if (!AppUtils.isCollectionEmpty(response)) {
            if (updateImmediately) {
                // updateImmediately true replaces the whole list; false appends to it.
                list.setList(response);
            } else {
                list.appendList(response, true);
            }
            list.setOffset(offset);
            // Example: offset 20 marks more to load; a null or empty offset marks the end.
            list.setReloadRequired(!TextUtils.isEmpty(offset));
        }
    }
}
