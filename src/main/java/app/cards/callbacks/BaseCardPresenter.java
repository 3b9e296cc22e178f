package app.cards.callbacks;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.ui.VideoPlayer3;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.util.List;

public abstract class BaseCardPresenter extends BaseCardItem {

    public abstract void onPlayerEnd();

    public abstract void onPlayerInit();

    protected abstract void onPlayerBuffer();

    public abstract Rect getBounds();

    public abstract VideoPlayer getVideoPlayer();

    public abstract VideoPlayer3 getVideoPlayer3();

    public abstract void onCardBound(Card card, int position, List<GenericCard> list);

    public abstract void onCardSelected(GenericCard genericCard, List<GenericCard> list, boolean flag);

    public abstract void onCardUpdated(Card card, boolean flag);

    public abstract void onPlayerAttach();

    public abstract void onPlayerPause();

    public abstract void onPlayerPrepare();

    public abstract void onPlayerSeek();

    public abstract void setMuted(boolean muted);

    /**
     * Returns false unless a subclass overrides it, whatever value setMuted last received.
     */
    public boolean isMuted() {
        return false;
    }

    public abstract GenericCard getGenericCard();

    public abstract long getDuration();

    public abstract VideoSize getCardMeta();

    public abstract long getPosition();

    public abstract float getVolume();

    public abstract void onPlayerStart();

    public abstract List<String> getTags();

    public abstract boolean isPlayerReady();

    /**
     * Acts only when bindItem saw a different item. It resizes first, then calls onPlayerBuffer,
     * then passes the new dimensions to each player view that exists. Either player may be null.
     */
    public void bindAndLayout() {
        if (isItemChanged()) {
            resizeVideoViews();
            onPlayerBuffer();
            if (getVideoPlayer() != null) {
                getVideoPlayer().setDimensHelper(cardItem);
            }
            if(getVideoPlayer3() != null){
                getVideoPlayer3().setDimensHelper(cardItem);
            }
        }
    }

    /**
     * Whether the card's summary is shown truncated; false for cards that show no summary.
     */
    public boolean isVisibleNow() {
        return false;
    }

    /**
     * Replaces (reset) or extends the replies shown under parent. Cards that show no replies
     * ignore it.
     */
    public void updateReplies(GenericCard parent, List<GenericCard> replies, boolean reset) {
    }

    /** Reloads the card's replies; cards that show no replies ignore it. */
    public void refreshReplies() {
    }

    /** The card's reply count changed; cards that show no reply count ignore it. */
    public void refreshReplyCount() {
    }

    /**
     * A card from a hashtag feed (feed id HASH_TAG_TAB); the feed keeps its bottom bar hidden
     * over it.
     */
    public boolean isTagCard() {
        GenericCard card = getGenericCard();
        return card != null && Constants.CategoryTab.HASH_TAG_TAB.name().equals(card.getFeedId());
    }

    /** The screen's bottom sheet over the card was closed. */
    public void onBottomViewClosed() {
    }

    public String getTitle2() { return null; }

    public String getSubtitle2() { return null;}

    /**
     * Returns -1 unless overridden, matching CardListPresenter's defaults.
     */
    public int getRank() {
        return -1;
    }

    public int getIndex() {
        return -1;
    }

    /**
     * Height is width times 0.5625, rounded up. For example, a width of 1080 gives 607.5, which
     * becomes 608. Each player that is present gets the same height.
     */
    public void resizeVideoViews() {
        // 16:9 player height
        if (getVideoPlayer() != null) {
            ViewGroup.LayoutParams layoutParams = getVideoPlayer().getLayoutParams();
            layoutParams.height = (int) Math.ceil(0.5625d * ((double) cardItem.getWidth()));
            // Reassigning the params makes the view request a new layout pass.
            getVideoPlayer().setLayoutParams(layoutParams);
        }

        if(getVideoPlayer3() != null){
            ViewGroup.LayoutParams layoutParams = getVideoPlayer3().getLayoutParams();
            layoutParams.height = (int) Math.ceil(0.5625d * ((double) cardItem.getWidth()));
            getVideoPlayer3().setLayoutParams(layoutParams);
        }
    }
}
