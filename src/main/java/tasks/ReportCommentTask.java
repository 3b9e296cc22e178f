/*
 * Sends a comment report. Afterwards it either tells a TextCallback the outcome with the reported
 * comment's id or, when no callback was given, closes a dialog fragment on the supplied activity.
 */
package tasks;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.ReportCommentRequest;

import app.cards.callbacks.TextCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

public class ReportCommentTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;

    private ReportCommentRequest comment;

    private TextCallback listener;

    private Activity activity;

    public ReportCommentTask(ReportCommentRequest comment, TextCallback listener, Activity activity) {
        this.comment = comment;
        this.listener = listener;
        this.activity = activity;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            // The id is read from the request object, so comment must be non-null here.
            listener.onTextLoaded(result, comment.getCommentId());
        } else if(activity instanceof AppCompatActivity) {
            ActivityUtils.dismissDialogFragment((AppCompatActivity) activity);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<Object> result = api.getUserService().reportComment(comment).execute();
            if(result.isSuccessful()) {
                return true;
            } else {
                AppUtils.handleErrorCode(result.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
