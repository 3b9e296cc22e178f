/*
 * Posts a reply comment for a card and parent, then hands the returned comment list to a callback.
 * When the text is empty, nothing is sent. Otherwise, for tenants other than 728, runInBackground
 * starts a profile register task and polls listenerDone until its callback fires or the wait runs
 * out; tenant 728 marks both flags at once. postComment sends the request only for tenant 728 and
 * stores the success flag, comments, offset, reload flag and count in fields. onPostExecute and
 * onCancelled both pass those fields to the callback.
 */
package tasks;

import android.text.TextUtils;

import app.cards.callbacks.StringResultCallback;
import app.cards.callbacks.CommentListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.networks.models.CommentsResponse;
import com.daltavex.video_public.networks.models.ReplyCommentRequest;
import retrofit2.Response;

import java.util.List;

public class CommentPostTask extends BaseApiTask<Void> {

    private String cardId;
    private final String parentId;
    private String text;
    private String userId;
    /**
     * Static and shared by all instances. Each constructor resets it; each task waits on its own
     * listenerDone flag.
     */
    public static boolean commentsLoaded = false;

    /**
     * Volatile because the register callback writes it while the polling loop reads it, and the
     * two may run on different threads.
     */
    private volatile boolean listenerDone;

    /**
     * Stays false when the text is empty, the tenant check fails, or the server responds with an
     * error.
     */
    private boolean success;
    private boolean reloadRequired;
    private int commentCount;
    private String minOffset;
    private List<Comment> comments;
    private CommentListCallback callback;
    /**
     * Must be set before runInBackground, since postComment dereferences it.
     */
    public ServiceHolder apiClient;

    public CommentPostTask(String cardId, String parentId, String text, String userId, CommentListCallback callback) {
        // Injection runs before the fields are assigned.
        MainApplication.getInstance().getAppComponent().inject(CommentPostTask.this);
        this.cardId = cardId;
        this.parentId = parentId;
        this.text = text;
        this.userId = userId;
        this.success = false;
        this.callback = callback;
        this.commentsLoaded = false;
    }

    @Override
    protected void onPreExecute() {
    }

    private void postComment() {
        try {
            // For any tenant other than 728, this returns before any request, leaving success
            // false.
            if (MainApplication.getPrefs().getTenantId() != 728) {
                success = false;
                return;
            }
            Response<CommentsResponse> response = apiClient.getUserService().postInnerComment(new ReplyCommentRequest(cardId, parentId, text, userId)).execute();
            if (response.isSuccessful()) {
                success = true;
                CommentsResponse commentsResponse = response.body();
                reloadRequired = commentsResponse.isReloadRequired();
                comments = commentsResponse.getUserComments();
                minOffset = commentsResponse.getMinOffset();
                commentCount = response.body().getCommentCount();
            } else {
                success = false;
                // Only success is reset here; comments, offset and count keep their previous
                // values.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void registerListener() {
        // Passes null as the first argument and ignores the callback's arguments. Only the arrival
        // of the callback matters.
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean hasPrevious, boolean hasMore, String cardId) {
                commentsLoaded = true;
                listenerDone = true;
            }
        });

    }

    // Polls the flag every 200 ms, giving up after about 30 seconds
    private void waitForSync() {
        // The counter starts at 200 and rises by 200 per sleep, so the loop sleeps at most 149
        // times, about 29.8 s. An interrupt is logged and the loop keeps waiting.
        long timeout = 200l;
        while (!listenerDone && timeout < 30000) {
            timeout = timeout + 200l;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    protected void onCancelled(Void result) {
        if (callback != null) {
            // Reports the same fields as onPostExecute, so a cancelled task still returns whatever
            // postComment had stored.
            callback.onCommentsLoaded(success, comments, minOffset, reloadRequired, commentCount);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onCommentsLoaded(success, comments, minOffset, reloadRequired, commentCount);
        }
    }

    @Override
    public Void runInBackground() {
        try {
            // With empty text, no listener, wait or request happens, and the callback receives
            // success false and null comments.
            if (!TextUtils.isEmpty(text)) {
                if (MainApplication.getPrefs().getTenantId() != 728) {
                    registerListener();
                } else {
                    // Setting both flags here makes waitForSync return at once.
                    commentsLoaded = true;
                    listenerDone = true;
                }
                waitForSync();

                postComment();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }
}
