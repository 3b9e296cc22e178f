package app.media;

import com.daltavex.video_public.models.GenericCard;

import java.util.List;

/**
 * One page of replies to a card: the replies, the offset for the next page, the total count, and
 * whether this is the first page (which replaces the replies shown so far).
 */
public class CardRepliesEvent {
    private final String cardId;
    private final List<GenericCard> replies;
    private final String replyOffset;
    private final int replyCount;
    private final boolean firstPage;

    public CardRepliesEvent(String cardId, List<GenericCard> replies, String replyOffset, int replyCount, boolean firstPage) {
        this.cardId = cardId;
        this.replies = replies;
        this.replyOffset = replyOffset;
        this.replyCount = replyCount;
        this.firstPage = firstPage;
    }

    public String getCardId() {
        return cardId;
    }

    public List<GenericCard> getReplies() {
        return replies;
    }

    public String getReplyOffset() {
        return replyOffset;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean shouldReplace() {
        return firstPage;
    }
}
