/*
 * Sends the user's hash tag follow and unfollow changes to the user service in one request. On
 * success it marks those tags synced in the local Realm store and reports through a
 * BooleanCallback. The constructor splits the change map into two lists, and runInBackground may
 * first start a profile register task through the task manager when the stored user update version
 * is not 728.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.FollowUpdateRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cards.services.ServiceHolder;
import app.cards.callbacks.BooleanCallback;
import app.cards.callbacks.StringResultCallback;
import app.media.AppLogger;
import retrofit2.Response;

public class FollowHashTagsTask extends BaseApiTask<Boolean> {

    private BooleanCallback listener;
    private List<String> unfollowedTags;
    private List<String> followedTags;
    private boolean refreshFeed;
    private boolean loaded;

    ServiceHolder apiService;

    public FollowHashTagsTask(HashMap<String, Boolean> modifiedTags, BooleanCallback listener, boolean refreshFeed) {
        this.unfollowedTags = new ArrayList<>();
        this.followedTags = new ArrayList<>();

        // A true value puts the tag on the follow list and false on the unfollow list. Iteration
        // follows HashMap order, so the order within each list is not defined.
        for (String key : modifiedTags.keySet()) {
            if (modifiedTags.get(key)) {
                this.followedTags.add(key);
            } else {
                this.unfollowedTags.add(key);
            }
        }

        this.listener = listener;

        this.loaded = false;

        this.refreshFeed = refreshFeed;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The callback only sets loaded; the register task's own flags and content are ignored.
     */
    private void subscribeUserState() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean loaded, boolean refreshFeed, String content) {
                FollowHashTagsTask.this.loaded = true;
            }
        });
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onToggle(result);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // When the stored version equals 728, no register task is started and loaded is set
            // right away.
            if (MainApplication.getSettings().getUserUpdateVersion() != 728) {
                subscribeUserState();
            } else {
                loaded = true;
            }

            // Both lists are always sent, even when one of them is empty.
            FollowUpdateRequest request = new FollowUpdateRequest(followedTags, unfollowedTags);

            Response<Object> response = apiService.getUserService().followHashTags(request).execute();

            if (response.isSuccessful()) {

                List<String> tags = new ArrayList<>();

                // Both lists are created in the constructor, so the null checks never skip here;
                // the size checks only avoid adding empty lists.
                if (followedTags != null && followedTags.size() > 0) {
                    tags.addAll(followedTags);
                }

                if (unfollowedTags != null && unfollowedTags.size() > 0) {
                    tags.addAll(unfollowedTags);
                }

                // Tags are marked synced only after a successful response, so a failed request
                // leaves them unmarked locally.
                RealmHelper.getInstance().markHashTagsSynced(tags);

                if (refreshFeed) {
                    // This runs only when refreshFeed was set, and always after the marking step.
                    RealmHelper.getInstance().clearSyncedHashTags();
                }
                return true;
            } else {
                // For a non-success status, the code goes to AppUtils.handleErrorCode with a null
                // second argument and the task returns false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
