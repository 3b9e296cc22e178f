/*
 * Sends the user's selected and unselected groups to the server. Unless the stored last app
 * version code is 728, it first waits for a profile registration to finish. On success it updates
 * settings and marks the groups synced in Realm, and the boolean outcome reaches the
 * ToggleCallback. groupsReady is a static flag shared by all instances: each constructor resets
 * it, and either the registration callback or the skip branch sets it.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.JoinGroupsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.StringResultCallback;
import app.cards.callbacks.ToggleCallback;
import app.media.AppLogger;
import app.cards.services.ServiceHolder;

public class JoinGroupsTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private ToggleCallback callback;
    private boolean refreshFeed;
    private List<String> unselectedGroups = new ArrayList<>();
    private List<String> selectedGroups = new ArrayList<>();

    public static volatile boolean groupsReady = false;

    private volatile boolean syncReady = false;

    /**
     * Splits the map by value: keys with true go to selectedGroups and keys with false go to
     * unselectedGroups. A null value throws on unboxing.
     */
    public JoinGroupsTask(HashMap<String, Boolean> groups, ToggleCallback callback, boolean refreshFeed) {

        for (String key : groups.keySet()) {

            if(groups.get(key)) {
                selectedGroups.add(key);
            } else {
                unselectedGroups.add(key);
            }
        }

        this.callback = callback;
        groupsReady = false;
        this.refreshFeed = refreshFeed;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private void registerSyncListener() {
        // The callback sets both flags whatever its success value, so a failed registration still
        // releases waitForSync.
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean success, boolean cached, String response) {
                groupsReady = true;
                syncReady = true;
            }
        });
    }

    /**
     * Polls every 200 ms until syncReady is set or the time budget ends, then returns either way.
     * timeElapsed starts at 200, so the check passes at 200 through 29800, giving at most 149
     * sleeps, about 29.8 s. An interrupt is logged and polling continues.
     */
    private void waitForSync() {

        long waitTimeToTrigger = 30000;
        long waitPollTime = 200;

        long timeElapsed =  waitPollTime;
        while (!syncReady && timeElapsed < waitTimeToTrigger) {
            timeElapsed += waitPollTime;
            try {
                Thread.sleep(waitPollTime);
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        if(callback != null) {
            callback.onToggle(aBoolean);
        }
    }

    @Override
    public Boolean runInBackground() {

        boolean result = false;

        try {

            if(MainApplication.getSettings().getLastAppVersionCode() != 728) {
                registerSyncListener();
            } else {
                groupsReady = true;
                syncReady = true;
            }

            waitForSync();

            JoinGroupsRequest followUpdateRequest = new JoinGroupsRequest(selectedGroups, unselectedGroups);
            retrofit2.Response<Object> response = apiClient.getUserService().joinGroups(followUpdateRequest).execute();
            if(response.isSuccessful()) {

                // Groups are flagged as updated only when a previous groups update time is
                // recorded, meaning it is nonzero.
                if(MainApplication.getSettings().getLastGroupsUpdate() != 0) {
                    MainApplication.getSettings().setGroupsUpdated(true);
                }
                MainApplication.getSettings().markGroupsJoined();
                List<String> categories = new ArrayList<>();

                if(selectedGroups != null && selectedGroups.size() > 0) {
                    categories.addAll(selectedGroups);
                }

                if(unselectedGroups != null && unselectedGroups.size() > 0) {
                    categories.addAll(unselectedGroups);
                }

                // Both selected and unselected ids are marked synced, since both were sent in the
                // request.
                RealmHelper.getInstance().markJoinGroupsSynced(categories);

                if(refreshFeed) {
                    RealmHelper.getInstance().clearSyncedGroups();
                }

                result = true;

            } else {
                // The error code goes to the shared handler, and the result stays false.
                AppUtils.handleErrorCode(response.code(), null);
            }


        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return result;
    }
}
