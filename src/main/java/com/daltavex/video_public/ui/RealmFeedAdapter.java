/*
 * Extends FeedAdapter for feeds backed by Realm query results. The adapter takes an
 * OrderedRealmCollection of GenericCard as its data and exposes a RealmChangeListener so result
 * changes can reach it. It also builds a Card list that updateAds can fill with ads, and carries
 * feed context such as category, keyword and parent id.
 */
package com.daltavex.video_public.ui;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;

import app.ads.BaseItem;

import app.media.CardRepliesEvent;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public interface RealmFeedAdapter extends FeedAdapter {
    void refreshData();

    void setCardSource(CardRepliesEvent cardSource);

    RealmChangeListener<RealmResults<GenericCard>> getChangeListener();

    void bindRealmData(OrderedRealmCollection<GenericCard> searchResults);

    List<Card> getCards();

    void updateAds(List<BaseItem> allAds, int position);

    OrderedRealmCollection<GenericCard> getData();

    void setLoading(boolean isLoading);

    void setCategory(String category);

    void setRealmCards(OrderedRealmCollection<GenericCard> realmCards);

    void setParentId(String cardId);

    boolean isVisibleAt(int position);

    void setKeyword(String keyword);
}
