package com.daltavex.video_public.ui.playback;

import com.daltavex.video_public.ui.VideoMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The players the GIF and video views borrow (MyGifVideoPlayer acquires its VideoMediaPlayer
 * here). The pool keeps every player it handed out, so release() can free them all at once.
 */
public class MediaPlayerPool {

    private final List<VideoMediaPlayer> players = new ArrayList<>();

    public synchronized VideoMediaPlayer acquire() {
        VideoMediaPlayer player = new VideoMediaPlayer();
        players.add(player);
        return player;
    }

    /** Releases every player handed out; the views acquire new ones when they play again. */
    public synchronized void release() {
        for (VideoMediaPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
