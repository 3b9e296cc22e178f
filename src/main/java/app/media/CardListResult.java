/*
 * Carries the outcome of a card list load: a success flag, the cards and the UserProfile they
 * belong to.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.ArrayList;

public class CardListResult {

    boolean success;
    ArrayList<GenericCard> cards;
    UserProfile source;

    public CardListResult(boolean success, ArrayList<GenericCard> cards, UserProfile source) {
        this.success = success;
        this.cards = cards;
        this.source = source;
    }

    public ArrayList<GenericCard> getCards() {
        return this.cards;
    }

    /**
     * Returns the success value given to the constructor.
     */
    public boolean getFlag(){
        return this.success;
    }
}
