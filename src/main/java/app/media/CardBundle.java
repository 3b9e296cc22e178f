/*
 * Holds a card list and a map from string keys to card lists, both stored exactly as passed to the
 * constructor, along with a package-visible boolean flag.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardBundle {
    private final List<GenericCard> cards;
    private final Map<String, ArrayList<GenericCard>> cardsByKey;
    boolean flag;
    public CardBundle(Boolean flag, List<GenericCard> cards, Map<String, ArrayList<GenericCard>> cardsByKey) {
        // The Boolean argument is unboxed here, so passing a null flag throws a
        // NullPointerException.
        this.flag = flag;
        this.cards = cards;
        this.cardsByKey = cardsByKey;
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    public Map<String, ArrayList<GenericCard>> getCardsByKey() {
        return cardsByKey;
    }
}
