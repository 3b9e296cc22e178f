package cards;

import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The screen that holds a list of feed cards, as the cards in it see it: whether the list is
 * scrolling, which card is the active one, and what a card asks the screen to do (share it, show
 * its options or state, move on when it has finished playing, go into picture-in-picture).
 */
public interface CardPresenter {

    /** Share the card: the card, its position and the author's handle ("@name"). */
    void onFollowStatusChanged(GenericCard card, int position, String authorHandle);

    /** The card went into picture-in-picture. */
    void onCardsChanged();

    /** The card was made (or stopped being) the active one. */
    void setAutoRate(boolean active);

    /** The card finished playing (with its replies); the list may move on to the next card. */
    void onPlaybackStopped();

    /** Show the card's state info. */
    void onCardItemSelected(CardWrapper cardItem, int position);

    /** The card at the position is now shown. */
    void onOrientationChanged(int position, boolean flag, Card card);

    /** Show the card's options: whether it is the user's own post, the card, its position, a flag. */
    void onCardItemUpdated(boolean isUserPost, CardWrapper cardItem, int position, boolean flag);

    /** Whether the card at the position plays again when it ends instead of the list moving on. */
    boolean isItemVisible(int position);

    /** The player the card created, kept by the screen. */
    void setAdVideoPlayer(SimpleExoPlayer player);

    void onRefreshRequested();

    /** True while the list is scrolling (cards hold back starting playback). */
    boolean isPaused();

    YoutubeNativeVideoView getYoutubePlayer();

    SimpleExoPlayer getAdVideoPlayer();

    /** Whether the card with the key (from its reply flag, id, parent and feed) is the active one. */
    boolean canShowCard(long cardKey);
}
