/*
 * Plays an ad video URL on a player taken from the card callback, with mute and play/pause
 * buttons. bindAd attaches that player, picks an HLS or progressive source from the URL's last
 * path segment, loops, applies the mute state and prepares. Its listener shows the container once
 * the player is ready and keeps the play/pause icon in sync. release detaches the view and the
 * listener but does not release the player itself.
 */
package com.daltavex.video_public.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.MediaItem;

import app.cards.callbacks.CardPlayerCallback;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoPlayerAdView extends ConstraintLayout {

    /**
     * Toggled by the mute button; applyMuteState turns it into volume 0 or 1.
     */
    boolean muted;
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.mute_btn) ImageView muteBtn;
    @BindView(R.id.play_pause_btn) ImageView playPauseBtn;
    @BindView(R.id.video) PlayerView video;
    SimpleExoPlayer exoPlayer;
    Player.Listener playerListener;

    public VideoPlayerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(),
                        "video_shorts");
        // A last path segment ending in .m3u8 gets an HLS source with chunkless preparation;
        // anything else is played as a progressive file.
        if (uri.getLastPathSegment().endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(MediaItem.fromUri(uri));
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    private void updateMuteIcon() {
        muteBtn.setImageResource(muted ? R.drawable.ic_volume_off_xml : R.drawable.ic_volume_on_xml);
    }

    private void updatePlayPauseIcon() {
        playPauseBtn.setImageResource(exoPlayer != null && exoPlayer.isPlaying() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
    }

    public void applyMuteState() {
        // With no player bound, neither the volume nor the icon changes.
        if (exoPlayer != null) {
            if (muted)
                exoPlayer.setVolume(0.0f);
            else
                exoPlayer.setVolume(1.0f);
            updateMuteIcon();
        }
    }

    public void togglePlayPause() {
        if (exoPlayer != null) {
            if (exoPlayer.isPlaying())
                pause();
            else
                play();
            // Updates the icon at once rather than waiting for the listener's callback.
            updatePlayPauseIcon();
        }
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_video_player, this, true);
        ButterKnife.bind(this);
        setupListeners();
    }

    public void bindAd(String adUrl, boolean fillScreen, CardPlayerCallback adSource) {
        // The initial mute state follows app visibility, and the button can change it later.
        muted = MainApplication.isAppVisible();
        exoPlayer = adSource.getAdVideoPlayer();

        if (fillScreen) {
            video.setResizeMode(4);
        }

        video.setPlayer(exoPlayer);
        MediaSource mediaSource = buildMediaSource(Uri.parse(adUrl));
        exoPlayer.setRepeatMode(1);
        applyMuteState();
        // Prepares with both position and state reset, so each bind starts the ad from the
        // beginning.
        exoPlayer.prepare(mediaSource, true, true);

        // A new listener is made on each bind, and release removes only the one stored here, so
        // pair each bindAd with release.
        playerListener = new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                updatePlayPauseIcon();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 3 is the ready state
                if (playbackState == 3) {
                    // Shown once the player is ready; nothing here hides it again.
                    container.setVisibility(VISIBLE);
                }
            }
        };
        exoPlayer.addListener(playerListener);
    }

    public void release() {
        video.setPlayer(null);
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer = null;
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public void play() {
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(true);
    }

    @OnClick(R.id.mute_btn)
    public void muteClicked() {
        // Flips the flag, then pushes it to the player's volume and the icon.
        muted = !muted;
        applyMuteState();
    }

    @OnClick(R.id.play_pause_btn)
    public void playPauseClicked() {
        togglePlayPause();
    }

    private void setupListeners() {
    }
}
