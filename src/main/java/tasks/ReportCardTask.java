/*
 * Sends a card report request to the user service and announces the outcome on the default
 * EventBus. Success posts an IdTextPair with the position, card id and "report" tag. Failure posts
 * a TagHolder with the same tag.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import app.media.AppLogger;
import app.media.IdTextPair;
import app.media.TagHolder;
import app.cards.services.ServiceHolder;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.ReportCardRequest;
import retrofit2.Response;

import java.io.IOException;

public class ReportCardTask extends BaseApiTask<Boolean>{

    private ReportCardRequest request;
    private String cardId;
    private int position;
    public ServiceHolder apiService;

    public ReportCardTask(ReportCardRequest request , String cardId, int position) {
        this.request = request;
        this.cardId = cardId;
        this.position = position;
        MainApplication.getInstance().getAppComponent().inject(ReportCardTask.this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Both branches carry the "report" tag, so subscribers can tell report outcomes apart from
        // other events of the same types.
        if (result) {
            EventBus.getDefault().post(new IdTextPair(this.position, this.cardId, "report"));
        } else {
            EventBus.getDefault().post(new TagHolder("report"));
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<Object> response = apiService.getUserService().sendCardFeedback(request).execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // Error responses are passed to handleErrorCode and fall through to return false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            return false;
        }
        return false;
    }
}
