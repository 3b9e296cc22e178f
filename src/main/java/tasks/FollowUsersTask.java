/*
 * Sends one follow and unfollow update, built from a map of user ids to their wanted state, then
 * marks those ids synced locally and reports success to a VisibilityCallback. Unless the stored
 * registered version equals 728, runInBackground first starts the profile register task. It then
 * polls until that task's callback sets setupDone or the polling gives up. The static done flag is
 * shared by every instance: each constructor clears it, and either the register callback or the
 * 728 path sets it.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.FollowUpdateRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cards.callbacks.StringResultCallback;
import app.cards.callbacks.VisibilityCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class FollowUsersTask extends BaseApiTask<Boolean> {

    public static boolean done;

    ServiceHolder apiService;
    private List<String> followIds;
    private List<String> unfollowIds = new ArrayList<>();
    private VisibilityCallback callback;
    private boolean refreshFeed;
    /**
     * Declared volatile so that a write from the register callback's thread is seen by the polling
     * loop.
     */
    private volatile boolean setupDone;

    public FollowUsersTask(HashMap<String, Boolean> selectedUsers, VisibilityCallback callback, boolean refreshFeed) {
        followIds = new ArrayList<>();
        for (String key : selectedUsers.keySet()) {
            // Users mapped to true are followed and those mapped to false are unfollowed; a null
            // value throws when unboxed. For example, {a=true, b=false} gives followIds [a] and
            // unfollowIds [b].
            if (selectedUsers.get(key))
                followIds.add(key);
            else
                unfollowIds.add(key);
        }
        this.callback = callback;
        done = false;
        this.refreshFeed = refreshFeed;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null)
            callback.onVisibility(result);
    }

    private void waitForSetup() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean success, boolean isToken, String token) {
                // Both flags are set whatever the success value, so a failed registration also
                // ends the wait.
                done = true;
                setupDone = true;
            }
        });
    }

    private void waitForDone() {
        // Polls every 200 ms. The counter starts at 200 and stops at 30000, giving at most 149
        // sleeps (about 29.8 s). The request is sent whether or not setupDone was set.
        final long check_interval = 200l;
        long time_counter = check_interval;
        while (!setupDone) {
            if (time_counter >= 30000)
                break;
            time_counter += check_interval;
            try {
                Thread.sleep(check_interval);
            } catch (InterruptedException e) {
                // An interrupt is logged and polling continues; the counter was already advanced,
                // so the loop still ends.
                AppLogger.logException(e);
            }
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            if (MainApplication.getSettings().getUserRegisteredVersion() != 728) {
                waitForSetup();
            } else {
                done = true;
                setupDone = true;
            }
            // Called on both paths; on the 728 path setupDone is already true, so it returns at
            // once.
            waitForDone();
            FollowUpdateRequest req = new FollowUpdateRequest(followIds, unfollowIds);
            Response<Object> response = apiService.getUserService().followUsers(req).execute();
            if (response.isSuccessful()) {
                // The reset flag depends on the offset being non-zero, so it must be read before
                // resetFollowingOffsetCount zeroes it.
                if (MainApplication.getSettings().getFollowingOffsetCount() != 0)
                    MainApplication.getSettings().setProfileDetailsReset(true);
                MainApplication.getSettings().resetFollowingOffsetCount();

                List<String> ids = new ArrayList<>();
                if (followIds != null && followIds.size() > 0)
                    ids.addAll(followIds);
                if (unfollowIds != null && unfollowIds.size() > 0)
                    ids.addAll(unfollowIds);
                RealmHelper.getInstance().markUsersSynced(ids);
                if (refreshFeed)
                    RealmHelper.getInstance().clearSyncedUsers();
                return true;
            } else {
                // A failed response goes to the shared error handler with no callback, and the
                // task returns false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }
}
