/*
 * Pairs a card list with a map from string keys to card lists; unlike CardBundle, the map values
 * are typed as List, so any List implementation fits.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;

import java.util.List;
import java.util.Map;

public class CardGroups {

    private List<GenericCard> cards;
    private final Map<String, List<GenericCard>> cardsByKey;

    public CardGroups(List<GenericCard> cards, Map<String, List<GenericCard>> cardsByKey) {
        this.cards = cards;
        this.cardsByKey = cardsByKey;
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    public Map<String, List<GenericCard>> getCardsByKey() {
        return cardsByKey;
    }
}
