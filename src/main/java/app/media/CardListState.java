/*
 * Holds what a card list shows: the cards, a subtitle, an optional title, and flags for more pages
 * and a visible header. The two shorter constructors forward to the five-argument one. The first
 * fills hasMore and showHeader with false, and both fill title with null.
 */
package app.media;

import com.daltavex.video_public.models.GenericCard;

import java.util.ArrayList;

public class CardListState {
    private String title;
    private String subtitle;
    private boolean hasMore;
    private boolean showHeader;
    /**
     * Every constructor overwrites this initial list, so cards is null if a caller passes null.
     */
    private ArrayList<GenericCard> cards = new ArrayList<>();

    public ArrayList<GenericCard> getCards() {
        return cards;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public CardListState(ArrayList<GenericCard> cards, String subtitle) {
        this(cards, subtitle, false, null, false);
    }

    public CardListState(ArrayList<GenericCard> cards, String subtitle, boolean hasMore, boolean showHeader) {
        this(cards, subtitle, hasMore, null, showHeader);
    }

    public CardListState(ArrayList<GenericCard> cards, String subtitle, boolean hasMore, String title, boolean showHeader) {
        this.cards = cards;
        this.title = title;
        this.subtitle = subtitle;
        this.hasMore = hasMore;
        this.showHeader = showHeader;
    }
}
