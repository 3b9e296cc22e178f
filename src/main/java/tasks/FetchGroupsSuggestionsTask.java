/*
 * Fetches a page of group suggestions for the current tenant, sorts them and hands them to a
 * GroupListCallback. runInBackground stores the list, the response offset and the reload flag in
 * fields. It returns true only for a successful response that has a body. onPostExecute, on the
 * main thread, passes the flag and those fields to onOffersLoaded.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.GroupListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.networks.models.networks.GroupListResponse;
import retrofit2.Response;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class FetchGroupsSuggestionsTask extends BaseApiTask<Boolean> {

    private GroupListCallback listener;
    private String query;

    private String offset;
    private List<SearchGroup> groups;
    private boolean reloadRequired;

    public FetchGroupsSuggestionsTask(String query, String offset, GroupListCallback listener) {
        this.listener = listener;
        this.offset = offset;
        this.query = query;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            // An empty or null query returns false with no request. groups then stays null, and
            // offset keeps the value given to the constructor.
            if (!TextUtils.isEmpty(query)) {
                Response<GroupListResponse> result = api.getCardService().fetchGroupsSuggestions(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), offset).execute();
                if (result.isSuccessful() && result.body() != null) {
                    groups = result.body().getList();
                    // offset is overwritten with the server's value, so on success the listener
                    // receives the response offset rather than the one that was requested.
                    offset = result.body().getOffset();
                    reloadRequired = result.body().isReloadRequired();
                    if (!AppUtils.isCollectionEmpty(groups)) {
                        // Sorts in place with nulls last and the rest in SearchGroup's own
                        // compareTo order. For [a, null, b] where a.compareTo(b) > 0, the result
                        // is [b, a, null].
                        java.util.Collections.sort(groups, new Comparator<SearchGroup>() {
                            @Override
                            public int compare(SearchGroup mea, SearchGroup et) {
                                if (mea == null && et == null) {
                                    return 0;
                                }
                                if (mea == null) {
                                    return 1;
                                }
                                if (et == null) {
                                    return -1;
                                }
                                return mea.compareTo(et);
                            }
                        });
                    }
                    return true;
                }
            }

        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onOffersLoaded(result, reloadRequired, groups, offset);
        }
    }

    @Inject
    ServiceHolder api;
}
