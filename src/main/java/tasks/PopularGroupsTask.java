/*
 * Fetches one page of popular groups for the current tenant, starting at the given offset. On
 * success, the server's next offset replaces the input offset, and the group list and reload flag
 * are stored. The groups are sorted by SearchGroup's own ordering, with null entries last.
 * onPostExecute passes these fields and the result to the callback.
 */
package tasks;

import app.cards.callbacks.PopularGroupsCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GroupListResponse;
import com.daltavex.video_public.models.SearchGroup;
import retrofit2.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PopularGroupsTask extends BaseApiTask<Boolean> {
    /**
     * Serves as the input page offset and is replaced by the server's next offset after a
     * successful response.
     */
    private String offset;
    private boolean reloadRequired;

    private List<SearchGroup> groups;
    private final PopularGroupsCallback callback;
    ServiceHolder apiService;

    public PopularGroupsTask(String offset, PopularGroupsCallback callback) {
        this.offset = offset;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(PopularGroupsTask.this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onOfferListLoaded(result, groups, offset, reloadRequired);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<GroupListResponse> response = apiService.getCardService().fetchPopularGroups(AppUtils.getTenantString(MainApplication.getPrefs().getTenant()), offset).execute();
            // A successful response with a null body is treated as failure and returns false.
            if (response.isSuccessful() && response.body() != null) {
                GroupListResponse listResponse = response.body();
                offset = listResponse.getOffset();
                groups = listResponse.getGroupList();
                reloadRequired = listResponse.isReloadRequired();

                if (!AppUtils.isCollectionEmpty(groups)) {
                    Collections.sort(groups, new Comparator<SearchGroup>() {
                        @Override
                        public int compare(SearchGroup o1, SearchGroup o2) {
                            if (o1 == null && o2 == null) {
                                return 0;
                            } else if (o1 == null) {
                                return 1;
                            } else if (o2 == null){
                                return -1;
                            }
                            return o1.compareTo(o2);
                        }
                    });
                }

                // Returns true even when the group list is null or empty.
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        return false;
    }
}
