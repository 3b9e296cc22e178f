/*
 * Records a GenericCard with its position. Only the three-argument constructor sets a total; the
 * two-argument one leaves total at the int default of 0.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;

public class CardPosition {
    private final GenericCard card;
    private final int position;
    private int total;

    public CardPosition(GenericCard card, int position) {
        this.card = card;
        this.position = position;
    }

    public GenericCard getCard() {
        return card;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }

    public CardPosition(GenericCard card, int position, int total) {
        this.card = card;
        this.position = position;
        this.total = total;
    }
}
