/*
 * Card of the NEWS type holding one GenericCard, whose version, reply count, data and ids the Card
 * helpers read.
 */
package com.daltavex.video_public.models.cards;

import com.daltavex.video_public.models.GenericCard;

public class NewsCard extends Card {
    private final GenericCard card;

    public NewsCard(GenericCard card) {
        super(Card.Type.NEWS);
        this.card = card;
    }

    public GenericCard getCard() {
        return this.card;
    }
}
