/*
 * Fetches one page of popular users for the current tenant, starting from the given offset. It
 * sorts the page into UserProfile's natural order and, in onPostExecute, passes the list, the next
 * offset and the reload flag to a PopularUsersCallback.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.UserListResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cards.services.ServiceHolder;
import app.cards.callbacks.PopularUsersCallback;
import app.media.AppLogger;
import retrofit2.Response;

public class FetchPopularUsersTask extends BaseApiTask<Boolean> {
    /**
     * This holds the request offset until a successful reply replaces it with the server's offset.
     * The listener therefore gets the offset for the next page on success, and the original one
     * back on failure.
     */
    private String offset;
    private final PopularUsersCallback listener;
    private boolean reloadRequired;
    private List<UserProfile> users;

    ServiceHolder apiService;

    public FetchPopularUsersTask(String offset, PopularUsersCallback listener) {
        this.offset = offset;
        this.listener = listener;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onBookingsResult(result, users, offset, reloadRequired);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<UserListResponse> response = apiService.getCardService()
                    .fetchPopularUsers(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), offset).execute();

            if (response.isSuccessful() && response.body() != null) {

                UserListResponse listResponse = response.body();

                this.offset = listResponse.getOffset();

                this.users = listResponse.getUserList();

                this.reloadRequired = listResponse.isReloadRequired();

                // A null or empty list skips the sort.
                if (!AppUtils.isCollectionEmpty(users)) {
                    // The comparator only delegates to compareTo. Collections.sort is stable, so
                    // users that compare equal keep their server order.
                    Collections.sort(users, new Comparator<UserProfile>() {
                        @Override
                        public int compare(UserProfile user1, UserProfile user2) {
                            return user1.compareTo(user2);
                        }
                    });
                }

                // true is returned only for a successful status with a non-null body.
                return true;

            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }
}
