/*
 * Tells DiffUtil how two card lists differ: two items are the same when their card ids have equal
 * hash codes, and matched items count as unchanged when Card.areContentsSame agrees. The list
 * sizes come straight from the two lists.
 */
package com.daltavex.video_public.ui;

import androidx.recyclerview.widget.DiffUtil;

import com.daltavex.video_public.models.cards.Card;

import java.util.List;

public class CardDiffCallback extends DiffUtil.Callback {

    List<Card> oldCards;
    List<Card> newCards;

    /**
     * Keeps references to both lists rather than copies, so neither should change until the diff
     * has been calculated.
     */
    public CardDiffCallback(List<Card> oldCards, List<Card> newCards) {
        this.oldCards = oldCards;
        this.newCards = newCards;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Card.areContentsSame(oldCards.get(oldItemPosition), newCards.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Card.getCardId(oldCards.get(oldItemPosition)).hashCode() == Card.getCardId(newCards.get(newItemPosition)).hashCode();
    }

    @Override
    public int getNewListSize() {
        return newCards.size();
    }

    @Override
    public int getOldListSize() {
        return oldCards.size();
    }
}
