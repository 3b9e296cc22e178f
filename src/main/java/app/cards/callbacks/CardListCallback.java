/*
 * Receives a RateCardWidget list with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.RateCardWidget;

import java.util.List;

public interface CardListCallback {
    void onCardsLoaded(boolean success, List<RateCardWidget> cards);
}
