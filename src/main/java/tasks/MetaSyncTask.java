/*
 * Sends likes and unlikes that are not yet synced to the server. When the local store has no
 * unsynced request, nothing happens and the result is false. Otherwise, tenants other than 728
 * start a profile register task and poll metaLoaded until its callback fires or about 30 s pass;
 * tenant 728 sets both flags at once. The sync request is sent after the wait ends either way. On
 * success, every sent like and unlike id is marked synced. onPostExecute and onCancelled are
 * empty, so the Boolean result goes nowhere from this class.
 */
package tasks;

import app.cards.callbacks.StringResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.LikeUnlikeRequest;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MetaSyncTask extends BaseApiTask<Boolean> {

    private boolean forceSync;
    public ServiceHolder apiService;

    public MetaSyncTask(boolean forceSync) {
        MainApplication.getInstance().getAppComponent().inject(MetaSyncTask.this);
        this.forceSync = forceSync;
        syncDone = false;
    }

    /**
     * Static, so all instances share it. Each constructor resets it to false; each task waits on
     * its own metaLoaded flag.
     */
    public static volatile boolean syncDone = false;

    /**
     * Volatile because the register callback sets it while the polling loop reads it.
     */
    private volatile boolean metaLoaded = false;

    @Override
    protected void onCancelled(Boolean result) {

    }

    @Override
    protected void onPostExecute(Boolean result) {

    }

    /**
     * Only starts the register task and returns at once. The waiting is done by waitForSyncFlag.
     */
    private void waitForMetaLoad() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean hasPrevious, boolean hasMore, String cardId) {
                // Sets the shared flag and the flag that waitForSyncFlag polls.
                syncDone = true;
                metaLoaded = true;
            }
        });

    }

    // Polls the flag every 200 ms, giving up after about 30 seconds
    private void waitForSyncFlag () {
        // Counts from 200 in steps of 200 until it reaches 30000, so there are at most 149 sleeps
        // of 200 ms. An interrupt is logged and does not end the wait.
        long timeout = 200l;
        while (!metaLoaded && timeout < 30000) {
            timeout = timeout + 200l;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            LikeUnlikeRequest request;
            // A null request means nothing is pending, and the method falls through to return
            // false.
            if ((request = RealmHelper.getInstance().getUnsyncedLikes()) != null) {
                if (MainApplication.getPrefs().getTenantId() != 728) {
                    waitForMetaLoad();
                } else {
                    syncDone = true;
                    metaLoaded = true;
                }
                waitForSyncFlag();
                // Runs even when the wait timed out without the callback firing.
                Response<Object> response = apiService.getUserService().syncMeta(request).execute();
                if (response.isSuccessful()) {
                    // Likes and unlikes are merged into one list, so both are marked synced
                    // together. Null or empty lists are skipped.
                    List<String> clearLikeIds = new ArrayList<>();
                    if (request.getLikeIds() != null && request.getLikeIds().size() > 0) {
                        clearLikeIds.addAll(request.getLikeIds());
                    }
                    if (request.getUnlikeIds() != null && request.getUnlikeIds().size() > 0) {
                        clearLikeIds.addAll(request.getUnlikeIds());
                    }
                    RealmHelper.getInstance().markLikesSynced(clearLikeIds);
                    // With forceSync, synced entries are also cleared from the local store.
                    if (forceSync) {
                        RealmHelper.getInstance().clearSyncedLikes();
                    }
                    return true;
                } else {
                    AppUtils.handleErrorCode(response.code(), null);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        return false;
    }
}
