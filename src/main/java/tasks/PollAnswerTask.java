/*
 * Submits an answer to a poll, rebuilds the returned card, marks it answered and saves it through
 * RealmHelper. onPostExecute then hands status, card, poll id and answer to a GenericCardCallback.
 */
package tasks;

import com.google.gson.Gson;
import app.cards.callbacks.GenericCardCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.PollAnswer;

import java.io.IOException;

public class PollAnswerTask extends BaseApiTask<Boolean> {
    private final String pollId;
    private final String answer;
    private GenericCard card;
    ServiceHolder api;
    private final GenericCardCallback callback;

    public PollAnswerTask(String pollId, String answer, GenericCardCallback callback) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.pollId = pollId;
        this.answer = answer;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(callback != null) {
            callback.onCardAction(result, card, pollId, answer);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // The body is read as a generic Object and serialized with a new Gson so that
            // GenericCard.getGenericCard can parse it from JSON.
            retrofit2.Response<Object> response = api.getCardService().answerPoll(pollId, new PollAnswer(answer)).execute();
            if(response.isSuccessful()) {
                // card stays null when response.isSuccessful() is false or the call throws, so the callback
                // must accept a null card.
                card = GenericCard.getGenericCard(new Gson().toJson(response.body()));
                // The card is marked answered before saving, so the stored copy shows the poll as
                // answered.
                card.setPollAnswered(true);
                RealmHelper.getInstance().saveCard(card);
                return true;
            }
        } catch (IOException e) {
            // Only IOException is caught, so runtime exceptions from parsing or saving propagate
            // out of runInBackground.
            AppLogger.logException(e);
        }
        return false;
    }
}
