/*
 * Sends a repost request built from a post's CardDetails and reports only success or failure to a
 * ResultCallback, always with a null second argument. Success means a 2xx status, and any
 * exception is logged and reported as false.
 */
package tasks;

import app.cards.callbacks.ResultCallback;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.CardDetails;
import app.cards.services.ServiceHolder;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class RepostTask extends BaseApiTask<Boolean> {

    private final ResultCallback callback;
    private final String postId;
    CardDetails post;

    @Inject
    public ServiceHolder apiProvider;

    public RepostTask(String postId, CardDetails cardDetails, ResultCallback callback) {
        this.post = cardDetails;
        this.callback = callback;
        this.postId = postId;
        // RepostTask.this refers to the same instance as this here.
        MainApplication.getInstance().getAppComponent().inject(RepostTask.this);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(callback != null) {
            callback.onResult(success, null);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // The response body is Void, so only the status code matters.
            Call<Void> call = apiProvider.getUserService().repost(post);
            Response<Void> response = call.execute();
            if (response.isSuccessful()) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            
        }
        return false;
    }
}
