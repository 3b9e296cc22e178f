/*
 * Hosts a YouTube player view inflated from a layout and bound through ButterKnife, and lets
 * callers cue a video at a given second, pause, mute and release it. setupPlayer starts the IFrame
 * player without its own controls. Once the player reports ready, setupPlayer installs a
 * DefaultPlayerUiController and keeps the player for later calls. loadVideo waits for the player,
 * then cues the stored id and enters or leaves full screen to match
 * MainApplication.isAppVisible(). Two full-screen listeners run on each change: one sets that flag
 * and mutes or unmutes, and this view keeps the full-screen button shown.
 */
package com.daltavex.video_public.ui.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.cards.callbacks.BoolSupplier;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

public class YoutubeNativeVideoView extends FrameLayout implements YouTubePlayerFullScreenListener {
    @BindView(R.id.youtube_video_player_view)
    YouTubePlayerView youtubePlayerView;

    /**
     * Set on ready and on each cue. It is null until then, so mute, unmute and pauseVideo do
     * nothing before that.
     */
    YouTubePlayer youTubePlayer;
    private PlayerConstants.PlayerState playerState;
    private boolean playerReady;
    /**
     * Last whole second reported by the player, or 0 before any report.
     */
    private long currentSeekTime;

    String currentVideoId = "";

    private DefaultPlayerUiController customPlayerUi;


    public YoutubeNativeVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.youtube_native_video_player, this, true);

        // Binds youtubePlayerView through YoutubeNativeVideoView_ViewBinding. It must run before
        // setupPlayer, which uses that field.
        ButterKnife.bind(this);
        setupPlayer();
    }

    public void release() {
        youtubePlayerView.release();
    }

    public void setupPlayer() {
        // Controls set to 0 hides the IFrame player's own controls. The DefaultPlayerUiController
        // added on ready provides the UI instead.
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(0)
                .origin("https://www.youtube.com")
                .build();

        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);

                YoutubeNativeVideoView.this.youTubePlayer = youTubePlayer;

                customPlayerUi = new DefaultPlayerUiController(youtubePlayerView, youTubePlayer);
                customPlayerUi.showUi(true);
                customPlayerUi.showYouTubeButton(false);

                youtubePlayerView.setCustomPlayerUi(customPlayerUi.getRootView());
                playerReady = true;
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {
                super.onError(youTubePlayer, playerError);
                // A later setupPlayer call initializes the player again.
                playerReady = false;
            }


            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float second) {
                super.onVideoDuration(youTubePlayer, second);
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Truncated to whole seconds: 12.8 becomes 12.
                currentSeekTime = (long) second;
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    if (playerState == PlayerConstants.PlayerState.PAUSED) {
                    }
                }

                playerState = state;
            }
        };

        // Initialization runs only while no player has reported ready.
        if (!playerReady) {
            youtubePlayerView.initialize(listener, iFramePlayerOptions);
        }

        youtubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                MainApplication.setAppVisible(true);
                mute();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                MainApplication.setAppVisible(false);
                unmute();
            }
        });

        youtubePlayerView.addFullScreenListener(this);
    }

    public void loadVideo(String id, long currSeekTime, BoolSupplier isAttached) {
        currentVideoId = id;
        // The callback may run at once if the player is already ready, or later once it is.
        youtubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> cueVideo(isAttached, currSeekTime, youTubePlayer));
    }

    private void cueVideo(BoolSupplier isAttached, long currSeekTime, YouTubePlayer youTubePlayer) {
        // A null supplier counts as attached. When the supplier reports false, nothing is cued and
        // the stored player is not replaced.
        if (isAttached == null || isAttached.getFlag()) {
            this.youTubePlayer = youTubePlayer;
            // Uses the field rather than the id passed to loadVideo, so a later loadVideo or
            // setCurrentVideoId before the player is ready changes which video is cued. Cueing
            // prepares the video at the start second without playing it.
            youTubePlayer.cueVideo(currentVideoId, currSeekTime);

            if (MainApplication.isAppVisible()) {
                youtubePlayerView.enterFullScreen();
            } else {
                youtubePlayerView.exitFullScreen();
            }
        }
    }

    public long pauseVideo() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }

        // Returned even when no player exists, giving 0 or the last reported second.
        return currentSeekTime;
    }

    public void mute() {
        if (youTubePlayer != null) {
            youTubePlayer.mute();
        }
    }

    public void unmute() {
        if (youTubePlayer != null) {
            youTubePlayer.unMute();
        }
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        if (customPlayerUi != null) {
            customPlayerUi.showFullscreenButton(true);
        }
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        if (customPlayerUi != null) {
            customPlayerUi.showFullscreenButton(true);
        }
    }

    public long getCurrSeekTime() {
        return currentSeekTime;
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
    }
}
