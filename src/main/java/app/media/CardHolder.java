/*
 * Wraps one GenericCard passed to the constructor and returns it unchanged from getCard.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;

public class CardHolder {
    GenericCard card;

    public CardHolder(GenericCard card) {
        this.card = card;
    }

    public GenericCard getCard() {
        return card;
    }
}
