/*
 * Base card that tags itself as news or ad, with static helpers that compare two cards and derive
 * string ids from them. The helpers cast by the tag alone, so a NEWS tag must belong to a NewsCard
 * and an AD tag to an AdCard. isSame asks whether two cards are the same item, while
 * areContentsSame asks whether that item's shown data is unchanged. The id helpers fall back to
 * the current time in milliseconds as decimal text when the card or its payload is null.
 */
package com.daltavex.video_public.models.cards;

import android.text.TextUtils;

import com.daltavex.video_public.models.GenericCard;

import app.ads.BaseItem;

public class Card {

    public enum Type {
        NEWS, AD
    }

    private Type internalType;

    public Card(Type type) {
        this.internalType = type;
    }

    /**
     * Null or mixed types never match. News cards match on version, reply count and data, not id:
     * a card saved again with new data (a vote's results) is bound again.
     * Ads match only when both wrap the same BaseItem instance.
     */
    public static boolean areContentsSame(Card card1, Card card2) {
        if (card1 == null || card2 == null) {
            return false;
        }

        if (card1.getInternalType() != card2.getInternalType()) {
            return false;
        }

        switch (card1.getInternalType()) {
            case NEWS:
                GenericCard item1 = ((NewsCard) card1).getCard();
                GenericCard item2 = ((NewsCard) card2).getCard();
                return ((item1.getVersion() == item2.getVersion()) && (item1.getReplyCount() == item2.getReplyCount())
                        && TextUtils.equals(item1.getDataStr(), item2.getDataStr()));
            case AD:
                return ((AdCard) card1).getAd() == ((AdCard) card2).getAd();
            default:
                break;
        }

        return false;
    }

    /**
     * Returns the news item's id or the ad's key. With a null card, a null payload, or a tag the
     * switch does not handle, it returns the time-based fallback, so two calls on a null card can
     * give different ids.
     */
    public static String getCardId(Card card) {
        String id = String.valueOf(System.currentTimeMillis());
        if (card == null) return id;
        switch (card.getInternalType()) {
            case NEWS:
                GenericCard item = ((NewsCard) card).getCard();
                if (item != null) {
                    id = item.getId();
                }
                break;
            case AD:
                BaseItem item1 = ((AdCard) card).getAd();
                if (item1 != null) {
                    id = item1.getKey();
                }
                break;
        }
        return id;
    }

    /**
     * Works like getCardId but reads the feed id for news; ads still use their key, so an ad gets
     * the same value from both helpers.
     */
    public static String getFeedID(Card card) {
        String id = String.valueOf(System.currentTimeMillis());
        if (card == null) return id;
        switch (card.getInternalType()) {
            case NEWS:
                GenericCard item = ((NewsCard) card).getCard();
                if (item != null) {
                    id = item.getFeedId();
                }
                break;
            case AD:
                BaseItem item1 = ((AdCard) card).getAd();
                if (item1 != null) {
                    id = item1.getKey();
                }
                break;
        }
        return id;
    }

    /**
     * Identity check: news cards match on id alone, so a card whose data changed still counts as
     * the same item, and areContentsSame then decides whether it needs binding again. The NEWS
     * branch reads the wrapped card and its id without null checks.
     */
    public static boolean isSame(Card card1, Card card2) {
        if (card1 == null || card2 == null) {
            return false;
        }

        if (card1.getInternalType() != card2.getInternalType()) {
            return false;
        }

        switch (card1.getInternalType()) {
            case NEWS:
                return (((NewsCard) card1).getCard().getId().equals(((NewsCard) card2).getCard().getId()));
            case AD:
                return ((AdCard) card1).getAd() == ((AdCard) card2).getAd();
            default:
                break;
        }

        return false;
    }

    public Type getInternalType() {
        return internalType;
    }

    public boolean isAdCard() {
        return getInternalType() == Type.AD;
    }
}
