/*
 * Posts a comment on a card in the background, but only once the stored user state is 728. If the
 * state differs, it starts a profile register task and polls until that task's callback marks this
 * instance as checked, or until the time limit runs out. It then attempts the post and reports the
 * result, comments, offset, reload flag and count to the optional callback from both onPostExecute
 * and onCancelled.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.networks.models.CommentRequest;
import com.daltavex.video_public.networks.models.CommentsResponse;

import app.cards.callbacks.CommentListCallback;
import app.cards.callbacks.StringResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.helpers.AppUtils;

import java.util.List;

import javax.inject.Inject;

public class PostCommentTask extends BaseApiTask<Void> {

    @Inject
    public ServiceHolder apiClient;

    private String cardId, text, minOffset, parentId;
    private List<Comment> comments;
    private boolean reloadRequired, postSuccess;
    private int commentCount;
    private CommentListCallback callback;

    /**
     * Static, so every instance shares it. Each constructor resets it to false, and a finished
     * user check sets it to true.
     */
    public static volatile boolean commentsEnabled;

    // Set once this task's own user check has finished
    private volatile boolean userChecked;

    public PostCommentTask(String cardId, String text, String parentId, CommentListCallback callback) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.cardId = cardId;
        this.text = text;
        this.parentId = parentId;
        this.postSuccess = false;
        this.callback = callback;
        this.commentsEnabled = false;
    }

    private void postComment() {
        try {
            // The state is read again after the wait, so a user still not in state 728 gets
            // postSuccess false and no request is sent.
            if (MainApplication.getPrefs().getUserState() != 728) {
                postSuccess = false;
                return;
            }
            Call<CommentsResponse> comments_call =
                    apiClient.getUserService().postComment(new CommentRequest(cardId, text, parentId));
            retrofit2.Response<CommentsResponse> response = comments_call.execute();
            if (response.isSuccessful()) {
                postSuccess = true;
                CommentsResponse commentsResponse = response.body();
                reloadRequired = commentsResponse.isReloadRequired();
                comments = commentsResponse.getUserComments();
                minOffset = commentsResponse.getMinOffset();
                commentCount = response.body().getCommentCount();
            } else {
                postSuccess = false;
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void enableCommentsOnFailure() {
        // The callback sets both flags whatever its success, existence or status values are.
        // Because the flags are volatile, these writes are visible to the polling loop.
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, new StringResultCallback() {
            @Override
            public void onStringResult(boolean success, boolean userExists, String status) {
                commentsEnabled = true;
                userChecked = true;
            }
        });
    }

    // Polls until the user check has finished, for at most about 30 seconds
    private void waitForCommentsEnabled() {
        // The counter starts at 200 and grows by 200 per pass until it reaches 30000, so the loop
        // sleeps at most 149 times, about 29.8 seconds.
        long totalTime = 200;
        long timeIncrement = 200;
        long timeOut = 30000;
        while (!userChecked && totalTime < timeOut) {
            totalTime += timeIncrement;
            try {
                Thread.sleep(timeIncrement);
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public Void runInBackground() {
        try {
            // Empty text skips the check and the post, so the callback sees postSuccess false.
            if (!TextUtils.isEmpty(text)) {
                if (MainApplication.getPrefs().getUserState() != 728) {
                    enableCommentsOnFailure();
                } else {
                    // A user already in state 728 is marked checked at once, so the wait returns
                    // immediately.
                    commentsEnabled = true;
                    userChecked = true;
                }
                waitForCommentsEnabled();
                postComment();
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onCommentsLoaded(postSuccess, comments, minOffset, reloadRequired, commentCount);
        }
    }

    @Override
    protected void onCancelled(Void aVoid) {
        if (callback != null) {
            callback.onCommentsLoaded(postSuccess, comments, minOffset, reloadRequired, commentCount);
        }
    }
}
