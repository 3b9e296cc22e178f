/*
 * Groups seven CardListHolder caches that outside code reaches through getters and clears or sorts
 * together. The getters return the held instances themselves, so whatever a caller adds or removes
 * changes this set. clearAll empties all seven, while sortAll sorts only the four holders keyed by
 * GenericCard; the influencer, payload and meta stores keep their order.
 */
package com.daltavex.video_public.ui.customviews;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.networks.models.UserProfile;

/**
 * The fields are package-private, so code in this package can also reach the holders without the
 * getters.
 */
public class CardCacheSet {
    CardListHolder<GenericCard, SearchTag> cardPayloads = new CardListHolder<>();
    CardListHolder<GenericCard, UserProfile> cardInfluencers = new CardListHolder<>();
    CardListHolder<GenericCard, Object> cardTags = new CardListHolder<>();
    CardListHolder<UserProfile, UserProfile> influencerStore = new CardListHolder<>();
    CardListHolder<SearchTag, SearchTag> payloadStore = new CardListHolder<>();
    CardListHolder<SearchGroup, SearchGroup> metaStore = new CardListHolder<>();
    CardListHolder<GenericCard, Object> cardExtras = new CardListHolder<>();

    public CardCacheSet() {

    }

    public void clearAll() {
        cardPayloads.clearData();
        cardInfluencers.clearData();
        cardTags.clearData();
        payloadStore.clearData();
        influencerStore.clearData();
        metaStore.clearData();
        cardExtras.clearData();
    }

    public CardListHolder<GenericCard, Object> getCardExtras() {
        return cardExtras;
    }

    public CardListHolder<SearchGroup, SearchGroup> getMetaStore() {
        return metaStore;
    }

    public CardListHolder<SearchTag, SearchTag> getPayloadStore() {
        return payloadStore;
    }

    public CardListHolder<UserProfile, UserProfile> getInfluencerStore() {
        return influencerStore;
    }

    public CardListHolder<GenericCard, SearchTag> getCardPayloads() {
        return cardPayloads;
    }

    public CardListHolder<GenericCard, UserProfile> getCardInfluencers() {
        return cardInfluencers;
    }

    public CardListHolder<GenericCard, Object> getCardTags() {
        return cardTags;
    }

    /**
     * Reads the balance from the application settings rather than from any holder, so clearing the
     * caches does not change the answer.
     */
    public boolean isBalanceZero() {
        return MainApplication.getSettings().getBalance() == 0L;
    }

    public void sortAll() {
        cardPayloads.sort();
        cardInfluencers.sort();
        cardTags.sort();
        cardExtras.sort();
    }
}
