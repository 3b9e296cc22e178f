/*
 * Holds the state of a card feed: a flat card list, generic cards grouped by key in insertion
 * order, the current category, and loaded and refreshing flags. updateCards adds a new batch,
 * clearing the existing cards and groups first when its flag is true. clear resets everything
 * except the refreshing flag. The getters return the live collections, so callers share and can
 * change them.
 */
package com.daltavex.video_public.ui;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardListState
{
    List<Card> cards = new ArrayList<>();
    Map<String, List<GenericCard>> cardsByKey = new LinkedHashMap<>();
    String category;
    boolean loaded;

    private boolean refreshing;


    /**
     * Only appends to a key that already has a list; a key not yet in the map is ignored and no
     * list is created for it.
     */
    public void addGenericCards(String key, ArrayList<GenericCard> genericCards) {
        if(cardsByKey.containsKey(key)){
            cardsByKey.get(key).addAll(genericCards);
            }
    }

    public void clear() {
        cards.clear();
        cardsByKey.clear();
        loaded = false;
        category = null;

    }

    public List<Card> getCards() {
        return cards;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, List<GenericCard>> getCardsByKey() {
        return cardsByKey;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoaded() {
        return  loaded;
        }

    public void setRefreshing(boolean b) {
        refreshing = b;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns the count as a double, giving 0 for a null or empty list.
     */
    public double getCardCount() {
        return Utils.isNullOrEmpty(cards) ? 0 : cards.size();
    }

    public void updateCards(boolean loadMore, List<Card> new_cards, Map<String, List<GenericCard>> cardsByKey) {
        if(loadMore) {
            cards.clear();
            this.cardsByKey.clear();
        }

        cards.addAll(new_cards);
        // putAll replaces the whole list of any key already present rather than merging the two
        // lists.
        this.cardsByKey.putAll(cardsByKey);
    }
}
