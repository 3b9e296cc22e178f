/*
 * Deletes a post or a reply on the server and reports the outcome, the wrapper and its list
 * position to the callback. A top-level post uses deletePost. After the server confirms, a local
 * bookmark for it is removed and an AdStub event is posted on the default EventBus. A reply uses
 * deleteReplyPost and changes nothing locally. Error responses go to AppUtils.handleErrorCode, and
 * both errors and exceptions yield false.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import app.cards.callbacks.CardDeletedCallback;
import app.cards.services.ServiceHolder;
import app.media.AdStub;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import retrofit2.Response;

import javax.inject.Inject;

public class DeletePostTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiService;
    private final CardWrapper cardWrapper;
    private final CardDeletedCallback callback;
    private final int position;

    public DeletePostTask(CardWrapper cardWrapper, int position, CardDeletedCallback callback) {
        this.cardWrapper = cardWrapper;
        this.callback = callback;
        this.position = position;
        MainApplication.getInstance().getAppComponent().inject(DeletePostTask.this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The callback is called without a null check, so it must be non-null.
        callback.onCardDeleted(result, cardWrapper, position);
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null wrapper sends no request and yields false.
            if (cardWrapper != null) {
                if (!cardWrapper.isReply()) {
                    Response<Object> response = apiService.getUserService().deletePost(cardWrapper.getCardId()).execute();
                    if (response.isSuccessful()) {
                        // Local bookmark cleanup happens only after the server confirms the
                        // delete. The event is posted only when a bookmark was actually removed.
                        if (RealmHelper.getInstance().isBookmarked(cardWrapper.getCardId())) {
                            RealmHelper.getInstance().removeBookmark(cardWrapper.getCardId());
                            EventBus.getDefault().post(new AdStub());
                        }
                        return true;
                    } else {
                        AppUtils.handleErrorCode(response.code(), null);
                    }
                } else {
                    // Replies skip the bookmark check.
                    Response<Object> response = apiService.getUserService().deleteReplyPost(cardWrapper.getCardId()).execute();
                    if (response.isSuccessful()) {
                        return true;
                    } else {
                        AppUtils.handleErrorCode(response.code(), null);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        return false;
    }
}
