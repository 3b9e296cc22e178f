/*
 * Places a GenericCard at a position in a sectioned list by section index and rank. It can also
 * stand for an empty section that shows a message in place of a card.
 */
package com.daltavex.video_public.models;

public class SectionCardItem {
    GenericCard card;
    int sectionIndex;

    boolean isEmptyCard;
    int rank;

    String emptyMessage;

    public SectionCardItem(GenericCard card, int sectionIndex, int rank) {
        this.card = card;
        this.sectionIndex = sectionIndex;
        this.rank = rank;
    }

    /**
     * Builds an empty-section item whose card stays null.
     */
    public SectionCardItem(int sectionIndex, boolean isEmptyCard,
                           String emptyMessage, int rank) {
        this.sectionIndex = sectionIndex;
        this.isEmptyCard = isEmptyCard;
        this.emptyMessage = emptyMessage;
        this.rank = rank;
    }

    public GenericCard getCard() {
        return card;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Rank can change after construction, unlike the section index.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Reads the card's title, so it must only be called on items built with a card; otherwise card
     * is null and this throws NullPointerException.
     */
    public String getText() {
        return card.getTitle();
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public boolean isEmptyCard() {
        return isEmptyCard;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }
}
