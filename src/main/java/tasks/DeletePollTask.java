/*
 * Deletes a poll by id in the background and reports the outcome in one of two ways. A
 * CardDeletedCallback receives it along with the poll card and the poll's position. When the task
 * was built without a callback, the outcome is posted instead as a ToggleResult on the default
 * EventBus.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.DeletePollRequest;

import app.cards.callbacks.CardDeletedCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.ToggleResult;

import javax.inject.Inject;

public class DeletePollTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    DeletePollRequest poll;
    private CardDeletedCallback callback;
    private CardWrapper pollState;

    /**
     * Built this way, the task has no callback and no card, so its result is only published
     * through EventBus.
     */
    public DeletePollTask(DeletePollRequest poll) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.poll = poll;
    }

    public DeletePollTask(CardDeletedCallback callback, DeletePollRequest poll, CardWrapper pollCard) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.callback = callback;
        this.poll = poll;
        this.pollState = pollCard;
    }

    @Override
    public Boolean runInBackground() {
        try {
            // Returns true only when isSuccessful() of the delete response is true. Exceptions are logged and
            // give false.
            return apiClient.getUserService().deletePoll(poll.getId()).execute().isSuccessful();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;

    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            // The poll must be non-null here, because its position is read for the callback.
            callback.onCardDeleted(success, pollState, poll.getPosition());
        } else {
            EventBus.getDefault().post(new ToggleResult(success, poll));
        }
    }
}
