package com.daltavex.video_public.ui.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants$PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants$PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.cards.callbacks.BoolSupplier;

import xi.a;

import yi.f;

/**
 * youTubePlayer and customPlayerUi stay null until a player callback supplies them; pause, mute,
 * unmute and the a/b handlers ignore calls made before then.
 */
public class YoutubeNativeVideoView extends FrameLayout implements f {
    @BindView(R.id.youtube_video_player_view)
    YouTubePlayerView youtubePlayerView;

    a youTubePlayer;
    private PlayerConstants$PlayerState playerState;
    private boolean playerReady;
    /**
     * Whole seconds, truncated from the float reported by the callback, e.g. 12.9 becomes 12.
     */
    private long currentSeekTime;

    String currentVideoId = "";

    private com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.a customPlayerUi;


    public YoutubeNativeVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.youtube_native_video_player, this, true);

        // Binding must happen before setupPlayer, which uses youtubePlayerView.
        ButterKnife.bind(this);
        setupPlayer();
    }

    public void release() {
        youtubePlayerView.o();
    }

    public void setupPlayer() {
        zi.a iFramePlayerOptions = new zi.a.a_2()
                .d(0)
                .e("https://www.youtube.com")
                .c();

        yi.a listener = new yi.a() {
            @Override
            public void c(a youTubePlayer) {
                super.c(youTubePlayer);

                YoutubeNativeVideoView.this.youTubePlayer = youTubePlayer;

                customPlayerUi = new com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.a(youtubePlayerView, youTubePlayer);
                customPlayerUi.N();
                customPlayerUi.T(false);

                youtubePlayerView.setCustomPlayerUi(customPlayerUi.C());
                // This is the only place playerReady becomes true; an error clears it, and
                // setupPlayer registers the listener only while it is false.
                playerReady = true;
            }

            @Override
            public void i(a youTubePlayer, PlayerConstants$PlayerError playerError) {
                super.i(youTubePlayer, playerError);
                playerReady = false;
            }


            @Override
            public void g(a youTubePlayer, float second) {
                super.g(youTubePlayer, second);
            }

            @Override
            public void d(a youTubePlayer, float second) {
                super.d(youTubePlayer, second);
                currentSeekTime = (long) second;
            }

            @Override
            public void a(a youTubePlayer, PlayerConstants$PlayerState state) {
                super.a(youTubePlayer, state);
                if (state == PlayerConstants$PlayerState.PLAYING) {
                    if (playerState == PlayerConstants$PlayerState.PAUSED) {
                    }
                }

                playerState = state;
            }
        };

        if (!playerReady) {
            youtubePlayerView.k(listener, iFramePlayerOptions);
        }

        youtubePlayerView.i(new f() {
            @Override
            public void a() {
                // The visibility flag changes together with the mute state; cueVideo reads this
                // flag to choose between l() and r().
                MainApplication.setAppVisible(true);
                mute();
            }

            @Override
            public void b() {
                MainApplication.setAppVisible(false);
                unmute();
            }
        });

        // This view is also registered, so its a() and b() forward to customPlayerUi.
        youtubePlayerView.i(this);
    }

    public void loadVideo(String id, long currSeekTime, BoolSupplier isAttached) {
        // cueVideo reads the field when its callback runs, so a later loadVideo call changes which
        // id an earlier pending callback cues.
        currentVideoId = id;
        youtubePlayerView.j(youTubePlayer -> cueVideo(isAttached, currSeekTime, youTubePlayer));
    }

    private void cueVideo(BoolSupplier isAttached, long currSeekTime, a youTubePlayer) {
        // A null supplier means no check; otherwise the video is cued only while the supplier
        // reports true.
        if (isAttached == null || isAttached.getFlag()) {
            this.youTubePlayer = youTubePlayer;
            youTubePlayer.d(currentVideoId, currSeekTime);

            if (MainApplication.isAppVisible()) {
                youtubePlayerView.l();
            } else {
                youtubePlayerView.r();
            }
        }
    }

    public long pauseVideo() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }

        // Returns the last position reported by the callback, not one read after pausing.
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
    public void a() {
        if (customPlayerUi != null) {
            customPlayerUi.M();
        }
    }

    @Override
    public void b() {
        if (customPlayerUi != null) {
            customPlayerUi.L();
        }
    }

    public long getCurrSeekTime() {
        return currentSeekTime;
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
    }
}
