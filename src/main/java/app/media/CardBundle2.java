/*
 * Groups what a card feed needs: generic cards, cards grouped under string keys, custom DFP ad
 * slots and DFP slots. The constructor stores each reference as passed, and the getters hand back
 * those same references. A caller that changes a list or the map after building the bundle
 * therefore changes what the bundle returns.
 */
package app.media;

import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.models.GenericCard;

import java.util.List;
import java.util.Map;

public class CardBundle2 {
    private List<GenericCard> cards;
    private final Map<String, List<GenericCard>> cardsByKey;
    private List<CustomAdSlotDfp> items;
    private List<DfpAdSlot> sections;

    public CardBundle2(
            List<GenericCard> cards,
            Map<String, List<GenericCard>> cardsByKey,
            List<CustomAdSlotDfp> items,
            List<DfpAdSlot> sections) {
        this.cards = cards;
        this.cardsByKey = cardsByKey;
        this.items = items;
        this.sections = sections;
    }

    public List<CustomAdSlotDfp> getItems() {
        return items;
    }

    public List<DfpAdSlot> getSections() {
        return sections;
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    public Map<String, List<GenericCard>> getCardsByKey() {
        return cardsByKey;
    }
}
