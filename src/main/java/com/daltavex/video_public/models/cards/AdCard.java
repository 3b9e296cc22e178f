/*
 * Card of the AD type that holds one ad item, compared by instance identity.
 */
package com.daltavex.video_public.models.cards;

import app.ads.BaseItem;

public class AdCard extends Card {
    private BaseItem ad;

    public AdCard(BaseItem ad) {
        super(Card.Type.AD);
        this.ad = ad;
    }

    public BaseItem getAd() {
        return ad;
    }
}
