/*
 * Extends FeedAdapter with the group feed's operations: setting or replacing cards with their
 * replies, removing cards and replies, controlling playback of the current card, and refreshing a
 * single position.
 */
package com.daltavex.video_public.ui;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.SearchGroup;

import java.util.List;
import java.util.Map;

public interface GroupFeedAdapter extends FeedAdapter {
    void appendReplies(String contentId, List<GenericCard> replies);

    void removeCard(String id, int pos);

    void removeReply(CardWrapper wrapper, int pos);

    void playCurrent();

    void onPageSelected(int position);

    void stopCurrent();

    void setCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies);

    void setPlaybackListener(SearchGroup searchGroup);

    void notifyItemChanged(int position);

    void replaceCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies, boolean isShowing);
}
