/*
 * Listener that a card's player reports to. It covers readiness, stop and release, card and item
 * changes, and play and pause at a list position. It also answers queries about playing state and
 * seek permission, hears mute changes, and gives access to an ExoPlayer and a
 * YoutubeNativeVideoView.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;

public interface CardPlayerCallback {
    void onPlayerReady();

    void onPlayerStop();

    void onCardChanged(int position, boolean flag, Card card);

    void onCardPlay(GenericCard genericCard, int position, String text);

    void onItemChanged(boolean flag, CardWrapper cardWrapper, int position, boolean otherFlag);

    void onItemPlay(CardWrapper cardWrapper, boolean flag, int position);

    void onItemPause(CardWrapper cardWrapper, int position);
    void onPlayerRelease();

    boolean isPlaying();

    boolean isSeekAllowed(long position);

    void setAdVideoPlayer(SimpleExoPlayer exoPlayer);

    void onMuteChanged(boolean muted);

    /**
     * Unlike isPlaying, this asks about one int list position.
     */
    boolean isPlayingAt(int position);

    SimpleExoPlayer getAdVideoPlayer();
    YoutubeNativeVideoView getYoutubePlayer();
}
