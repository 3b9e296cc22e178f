/*
 * Fetches the replies under one parent comment of a post for the current tenant and hands the
 * outcome to a CommentListCallback. runInBackground stores the success flag, comments, minimum
 * offset, reload flag and comment count in fields. onPostExecute or onCancelled then passes all of
 * them to the listener, so these fields are the only link between the background step and the
 * callback.
 */
package tasks;

import android.text.TextUtils;
import android.util.Log;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.networks.models.CommentsResponse;

import java.util.List;

import app.cards.services.ServiceHolder;
import app.cards.callbacks.CommentListCallback;
import app.media.AppLogger;
import retrofit2.Response;

public class FetchInnerCommentsTask extends BaseApiTask<Void> {

    private boolean success;
    private List<Comment> comments;
    private String innerCommentsCursor;
    private String minOffset;
    private CommentListCallback listener;
    private String parentCommentId;
    private int commentCount;
    private final String postId;
    private boolean reloadRequired;

    public ServiceHolder apiService;

    public FetchInnerCommentsTask(String parentCommentId, String postId, String innerCommentsCursor, CommentListCallback listener) {
        this.parentCommentId = parentCommentId;
        this.postId = postId;
        this.innerCommentsCursor = innerCommentsCursor;
        this.listener = listener;

        // success starts false, so any path that skips the request or fails before setting it
        // reports failure.
        success = false;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    public Void runInBackground() {

        try {
            // The cursor only decides whether the request is made and is never sent. When it is
            // empty or null, no call happens and the listener later gets false, null comments and
            // a count of 0.
            if (!TextUtils.isEmpty(innerCommentsCursor)) {
                MainApplication.getSettings();

                Response<CommentsResponse> response = apiService.getCardService().fetchInnerComments(AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                        postId,
                        parentCommentId).execute();

                if (response.isSuccessful()) {

                    // Everything below reads the parsed body, and any throw there leaves the
                    // fields holding whatever they were set to before it.
                    success = true;

                    CommentsResponse req = response.body();

                    reloadRequired = req.isReloadRequired();

                    this.comments = req.getUserComments();

                    this.minOffset = req.getMinOffset();

                    // This reads the same body object as req, so the count comes from the same
                    // reply as the comments.
                    this.commentCount = response.body().getCommentCount();

                } else {
                    success = false;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged twice, once to logcat and once to AppLogger, and are not
            // rethrown.
            Log.e("FetchInnerCommentsTask", "exception in Fetching Android Config", e);
            AppLogger.logException(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onCommentsLoaded(success, comments, minOffset, reloadRequired, commentCount);
        }
    }

    @Override
    protected void onCancelled(Void result) {
        if (listener != null) {
            // Cancellation reports the same fields that completion would.
            listener.onCommentsLoaded(success, comments, minOffset, reloadRequired, commentCount);
        }
    }
}
