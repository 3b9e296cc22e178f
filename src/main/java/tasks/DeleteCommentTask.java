/*
 * Deletes a comment on the server and reports the outcome, the comment id and the comment count
 * returned by the server to an IndexedCallback. runInBackground stores that count in commentCount
 * on success. onPostExecute and onCancelled both forward status, id and count unchanged, and do
 * nothing when no callback was given.
 */
package tasks;

import app.cards.callbacks.IndexedCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.CommentsResponse;
import app.cards.services.ServiceHolder;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteCommentTask extends BaseApiTask<Boolean> {

    private int commentCount;
    private final String commentId;
    private final IndexedCallback callback;

    //Inject
    @Inject
    public ServiceHolder apiProvider;

    public DeleteCommentTask(String cardId, IndexedCallback callback) {
        this.commentCount = 0;
        // The constructor's cardId argument is the id sent to deleteComment and echoed back to the
        // callback.
        this.commentId = cardId;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled(Boolean success) {
        if (callback != null) {
            callback.onIndexedResult(success, commentId, commentCount);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.onIndexedResult(success, commentId, commentCount);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {

            Call<CommentsResponse> deleteCommentCall = apiProvider.getUserService().deleteComment(commentId);
            Response<CommentsResponse> apiResponse = deleteCommentCall.execute();
            if(apiResponse.isSuccessful()) {
                // A successful response with a null body throws here; the catch then logs it and
                // returns false.
                this.commentCount = apiResponse.body().getCommentCount();
                return true;
            } else {
                // A non-success HTTP code goes to AppUtils.handleErrorCode, and the task returns
                // false with commentCount still 0.
                AppUtils.handleErrorCode(apiResponse.code(), null);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        return false;
    }

}
