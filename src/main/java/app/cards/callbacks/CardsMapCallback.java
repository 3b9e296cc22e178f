/*
 * Receives cards, a token, an isMore flag, a UserProfile and cards grouped by string key; the
 * first argument is a boxed Boolean and may be null.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.List;
import java.util.Map;

public interface CardsMapCallback {
    void onCardsMapLoaded(Boolean b, List<GenericCard> cards, String token, boolean isMore, UserProfile user, Map<String, List<GenericCard>> tags);
}
