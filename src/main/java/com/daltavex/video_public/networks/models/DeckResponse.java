/*
 * Extends the card feed response with deck data: the "deck_info" block, a list of ad slots under
 * "ad_slots_dfp" and a list of bottom bar slots.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.DfpAdSlot;

import java.util.List;

public class DeckResponse extends CardFeedResponse {

    @SerializedName("bottom_bar_slot")
    List<CustomAdSlotDfp> bottomBarSlot;

    @SerializedName("ad_slots_dfp")
    List<DfpAdSlot> dfpAdSlots;

    @SerializedName("deck_info")
    DeckCardData deckCardData;

    public List<CustomAdSlotDfp> getBottomBarSlot() {
        return bottomBarSlot;
    }

    /**
     * The getter name differs from the field; it returns the object read from the "deck_info" key,
     * or null if that key is absent.
     */
    public DeckCardData getDeckCardInfo() {
        return deckCardData;
    }

    public List<DfpAdSlot> getDfpAdSlots() {
        return dfpAdSlots;
    }
}
