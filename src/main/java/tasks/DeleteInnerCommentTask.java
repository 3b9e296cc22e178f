/*
 * Deletes a nested comment through deleteInnerComment and hands the status, comment id and
 * server-reported comment count to an IndexedCallback. runInBackground records the count.
 * onPostExecute and onCancelled forward the same three values and skip the call when no callback
 * was given.
 */
package tasks;

import app.cards.callbacks.IndexedCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.CommentsResponse;

public class DeleteInnerCommentTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;
    private final String commentId;
    private int commentCount = 0;
    private final IndexedCallback callback;

    public DeleteInnerCommentTask(String commentId, IndexedCallback callback) {
        this.commentId = commentId;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled(Boolean document) {
        if(callback != null){
            callback.onIndexedResult(document, commentId, commentCount);
        }
    }

    @Override
    protected void onPostExecute(Boolean status) {
        if(callback != null){
            callback.onIndexedResult(status, commentId, commentCount);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // If api is still null here, the NullPointerException is caught below, logged, and
            // turned into false.
            retrofit2.Response<CommentsResponse> response = api.getUserService().deleteInnerComment(commentId).execute();
            if(response.isSuccessful()) {
                // commentCount stays 0 unless response.isSuccessful() is true, so every failure path reports
                // 0.
                commentCount = response.body().getCommentCount();
                return true;
            }else{
                // The error code is passed to AppUtils.handleErrorCode with a null second
                // argument, and execution then falls through to the final return false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        }catch(Exception ex){
            AppLogger.logException(ex);
            return false;
        }
        return false;
    }

}
