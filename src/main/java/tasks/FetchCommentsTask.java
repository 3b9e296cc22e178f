/*
 * Loads one page of comments for a post in the background and reports it to a CommentListCallback.
 * runInBackground fills the success, reloadRequired, userComments, minOffset and commentCount
 * fields from the response. Both onPostExecute and onCancelled pass those same fields to
 * onCommentsLoaded, so the listener hears back even when the task is cancelled. The tenant is read
 * from the current settings when the request is made.
 */
package tasks;

import android.text.TextUtils;
import android.util.Log;

import app.cards.callbacks.CommentListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.networks.models.CommentsResponse;
import retrofit2.Response;

import java.util.List;

import javax.inject.Inject;

public class FetchCommentsTask extends BaseApiTask<Void> {


    private CommentListCallback listener;
    private String postId;
    private String cursor;
    private boolean success;
    private boolean reloadRequired;
    private List<Comment> userComments;
    private String minOffset;
    private int commentCount;

    public FetchCommentsTask(String cursor, String postId, CommentListCallback listener) {
        this.cursor = cursor;
        this.postId = postId;
        this.listener = listener;
        // success starts false, so an empty postId, an unsuccessful response or an exception
        // thrown by the call itself all report failure.
        this.success = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected void onCancelled(Void mVoid) {
        // A cancelled task reports whatever fields were filled before cancellation. If none were,
        // that is false, null comments and offset, and a count of 0.
        if (listener != null) {
            listener.onCommentsLoaded(success, userComments, minOffset, reloadRequired, commentCount);
        }
    }

    @Override
    protected void onPostExecute(Void mVoid) {
        if (listener != null) {
            listener.onCommentsLoaded(success, userComments, minOffset, reloadRequired, commentCount);
        }
    }

    @Inject
    public ServiceHolder api;

    @Override
    public Void runInBackground() {
        try {
            // TextUtils.isEmpty treats null as empty, so a missing postId skips the request. The
            // method still returns null, and the listener gets success false.
            if (!TextUtils.isEmpty(postId)) {
                MainApplication.getSettings();
                Response<CommentsResponse> result = api.getCardService().fetchComments(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), postId, cursor).execute();
                if (result.isSuccessful()) {
                    success = true;
                    CommentsResponse response = result.body();
                    reloadRequired = response.isReloadRequired();
                    userComments = response.getUserComments();
                    minOffset = response.getMinOffset();
                    commentCount = result.body().getCommentCount();
                } else {
                    success = false;
                }
            }

        } catch (Exception e) {
            // Failures are logged to logcat and AppLogger and go no further. The listener is still
            // called, with the fields as they stand.
            Log.e("FetchConfigTask", "exception in Fetching Comments", e);
            AppLogger.logException(e);
        }

        return null;
    }
}
