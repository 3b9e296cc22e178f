/*
 * Submits a poll through the user service with a blocking call and, on a successful response,
 * posts an empty MarkerHolder event on the default EventBus; the task returns no value.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PollCard;

import java.io.IOException;

import javax.inject.Inject;

import app.media.AppLogger;
import app.media.MarkerHolder;
import app.cards.services.ServiceHolder;

public class CreatePollTask extends BaseApiTask<Void> {

    @Inject
    public ServiceHolder apiClient;

    PollCard poll;

    public CreatePollTask(PollCard poll) {
        this.poll = poll;
        // Injection fills apiClient here, and runInBackground needs it already set.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Void runInBackground() {


        try {

            retrofit2.Response<?> cards = apiClient.getUserService().createPoll(poll).execute();

            if(cards.isSuccessful()) {
                EventBus.getDefault().post(new MarkerHolder());
            }

        } catch (IOException e) {
            // Only IOException is caught and logged, so a network failure posts no event.
            AppLogger.logException(e);
        }

        return null;
    }


}
