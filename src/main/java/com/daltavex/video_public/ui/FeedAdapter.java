/*
 * Declares what the feed controllers need from any adapter: players by position, the current
 * player, pause and resume hooks, lookup from id to position, card access and a replaceable
 * FeedDimensions.
 */
package com.daltavex.video_public.ui;

import com.daltavex.video_public.models.cards.Card;

import app.cards.callbacks.BaseCardItem;

import app.media.FeedDimensions;

public interface FeedAdapter {

    BaseCardItem getPlayerAt(int position);

    int getCurrentPosition();

    BaseCardItem getCurrentPlayer();

    int getItemCount();

    void notifyDataSetChanged();

    void onDestroyView();

    void onPause();

    void onResume();

    int getPositionOfId(String id);

    Card getCard2(int position);

    void setAdManager(FeedDimensions adManager);
}
