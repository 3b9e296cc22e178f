/*
 * Sends edited post metadata for a given post id and reports success as a boolean to an optional
 * ResultCallback, with no payload. runInBackground yields the outcome, and onPostExecute forwards
 * it.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.CardMetadata;

import javax.inject.Inject;

import app.cards.callbacks.ResultCallback;
import app.media.AppLogger;
import app.cards.services.ServiceHolder;

public class EditPostTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiClient;

    CardMetadata post;
    private final ResultCallback callback;
    private final String postId;

    public EditPostTask(String postId, CardMetadata post, ResultCallback callback) {
        this.post = post;
        this.callback = callback;
        this.postId = postId;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {


        try {

            // The metadata body goes first and postId second. Any 2xx response counts as success,
            // and its body is never read.
            retrofit2.Response<?> cards = apiClient.getUserService().editPost(post, postId).execute();

            if(cards.isSuccessful()) {
                return true;
            }
        } catch (Exception e) {
            // Any exception, not just I/O, is logged and becomes a false result.
            AppLogger.logException(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if(callback != null) {
            callback.onResult(aBoolean, null);
        }
    }
}
