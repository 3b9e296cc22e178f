package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.BottomBarSlot;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.DfpAdSlot;

import java.util.List;

/**
 * Each list here may be null when absent; callers must check before iterating.
 */
public class DeckResponse extends CardFeedResponse {

    @pf.c("bottom_bar_slot")
    List<BottomBarSlot> bottomBarSlot;

    @pf.c("ad_slots_dfp")
    List<DfpAdSlot> dfpAdSlots;

    @pf.c("deck_info")
    DeckCardData deckCardData;

    public List<BottomBarSlot> getBottomBarSlot() {
        return bottomBarSlot;
    }

    /**
     * The getter name differs from the field it returns (deckCardData).
     */
    public DeckCardData getDeckCardInfo() {
        return deckCardData;
    }

    public List<DfpAdSlot> getDfpAdSlots() {
        return dfpAdSlots;
    }
}
