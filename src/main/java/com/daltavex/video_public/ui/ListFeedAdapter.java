/*
 * Extends FeedAdapter with the list feed's editing and playback operations. Unlike
 * GroupFeedAdapter, it places ads through updateAds and can append a page of cards together with
 * their replies.
 */
package com.daltavex.video_public.ui;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;

import app.ads.BaseItem;

import java.util.List;
import java.util.Map;

public interface ListFeedAdapter extends FeedAdapter {

    void appendReplies(String contentId, List<GenericCard> replies);

    void removeCard(String id, int pos);

    void removeReply(CardWrapper wrapper, int pos);

    void playCurrent();

    void updateAds(List<BaseItem> ads, int position);

    void onPageSelected(int position);

    void stopCurrent();

    void setCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies);

    void appendCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies);
}
