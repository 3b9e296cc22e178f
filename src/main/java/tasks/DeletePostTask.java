package tasks;

import app.cards.callbacks.DeleteCallback;
import app.cards.services.ServiceHolder;
import app.media.AdStub;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import mm.r_2;

/**
 * Deletes a post or a reply on the server, choosing the endpoint by cardWrapper.isReply().
 */
public class DeletePostTask extends BaseApiTask<Boolean> {

    public ServiceHolder apiService;
    private final CardWrapper cardWrapper;
    private final DeleteCallback callback;
    private final int position;

    public DeletePostTask(CardWrapper cardWrapper, int position, DeleteCallback callback) {
        this.cardWrapper = cardWrapper;
        this.callback = callback;
        this.position = position;
        MainApplication.getInstance().getAppComponent().injectDeletePostTask(DeletePostTask.this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // callback must not be null, because it is called without a check.
        callback.onDeleted(result, cardWrapper, position);
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null wrapper skips the request and reports false.
            if (cardWrapper != null) {
                if (!cardWrapper.isReply()) {
                    r_2<Object> response = apiService.getUserService().deletePost(cardWrapper.getCardId()).execute();
                    if (response.e()) {
                        // A deleted post also loses its local bookmark. The AdStub event is posted
                        // only when a bookmark existed.
                        if (RealmHelper.getInstance().isBookmarked(cardWrapper.getCardId())) {
                            RealmHelper.getInstance().removeBookmark(cardWrapper.getCardId());
                            im.c.d().n(new AdStub());
                        }
                        return true;
                    } else {
                        AppUtils.handleErrorCode(response.b(), null);
                    }
                } else {
                    // Deleting a reply leaves local bookmarks untouched.
                    r_2<Object> response = apiService.getUserService().deleteReplyPost(cardWrapper.getCardId()).execute();
                    if (response.e()) {
                        return true;
                    } else {
                        AppUtils.handleErrorCode(response.b(), null);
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
