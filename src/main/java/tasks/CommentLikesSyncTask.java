/*
 * Sends the locally recorded comment likes and unlikes to the server in one request, then marks
 * those ids as synced. Before sending, it makes sure the config is ready. If the stored config
 * version code is not 728, it starts a profile register task and polls the shared configReady
 * flag; otherwise it sets the flag at once. When the wait times out, the sync runs anyway.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.LikeIdsRequest;

import app.cards.callbacks.StringResultCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentLikesSyncTask extends BaseApiTask<Void> {

    ServiceHolder api;

    private boolean refreshAfter;

    /**
     * Static and volatile so the register callback's write is seen by the polling loop. Nothing
     * here resets it, so once it is true, later instances skip the wait.
     */
    public static volatile boolean configReady = false;

    public CommentLikesSyncTask(boolean refreshAfter) {
        this.refreshAfter = refreshAfter;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private void fetchConfig() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean success, boolean ipCheck, String response) {
                // Set whether or not the register call succeeded, because the flag only ends the
                // wait.
                configReady = true;
            }
        });
    }

    // Polls every 200 ms until the config is ready, for at most about 30 seconds.
    private void waitForConfig() {
        long waitTime = 200;
        // waitTime is checked at 200, 400, and so on up to 29800, so the loop sleeps at most 149
        // times, about 29.8 seconds. An interrupt is logged and polling continues.
        while(!configReady && waitTime < 30000) {
            waitTime += 200;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    public Void runInBackground() {
        try {
            if(MainApplication.getSettings().getConfigVersionCode() != 728) {
                fetchConfig();
            } else {
                configReady = true;
            }

            waitForConfig();

            LikeIdsRequest request = RealmHelper.getInstance().getUnsyncedLikeComments();
            Response<Object> result = api.getUserService().commentLikes(request).execute();
            if(result.isSuccessful()) {
                MainApplication.getSettings().onCommentLikesSynced();
                // Like and unlike ids are gathered into one list because the request that just
                // succeeded carried both. A null request yields an empty list.
                List<String> ids = new ArrayList<>();
                if(request != null && request.getLikeIds() != null && request.getLikeIds().size() > 0) {
                    ids.addAll(request.getLikeIds());
                }

                if(request != null && request.getUnlikeIds() != null && request.getUnlikeIds().size() > 0) {
                    ids.addAll(request.getUnlikeIds());
                }

                RealmHelper.getInstance().markLikeCommentsSynced(ids);
                // Clearing runs only after the mark step, so the records just sent are already
                // flagged as synced.
                if(refreshAfter) {
                    RealmHelper.getInstance().clearSyncedLikeComments();
                }
            } else {
                // On a failed response nothing is marked or cleared, and the settings callback is
                // not made.
                AppUtils.handleErrorCode(result.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }
}
