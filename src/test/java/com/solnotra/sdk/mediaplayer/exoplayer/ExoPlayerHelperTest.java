/*
 * Tests ExoPlayerHelper's player lifecycle with a factory that counts every SimpleExoPlayer it
 * builds and an app state that is always in the foreground and unmuted. Callbacks are logged as
 * short words in events and progress reports as positions; both listeners and a media URI are set
 * before each test. Tests compare playersCreated to show when play takes a new player from the
 * factory after release or stop.
 */
package com.solnotra.sdk.mediaplayer.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import hh.AppStateProvider;
import hh.PlayerStateCallbacks;
import ih.PlayerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerHelperTest {
    private final List<String> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();
    private int playersCreated;
    private ExoPlayerHelper helper;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        PlayerFactory factory = new PlayerFactory() {
            @Override
            public SimpleExoPlayer createPlayer() {
                // This count is how tests see whether play reused a player or built a new one.
                playersCreated++;
                return new SimpleExoPlayer.Builder(app).build();
            }
        };
        AppStateProvider appState = new AppStateProvider() {
            @Override
            public boolean isForeground() {
                return true;
            }

            @Override
            public boolean isMute() {
                return false;
            }
        };
        helper = new ExoPlayerHelper(new DefaultDataSource.Factory(app), factory, null, null, 1, appState);
        helper.setPlayerCallback(new PlayerStateCallbacks() {
            @Override public void onPreparing() { events.add("preparing"); }
            @Override public void onBuffering() { events.add("buffering"); }
            @Override public void onReady(boolean wasBuffering) { events.add("ready"); }
            @Override public void onPlaybackStarted() { events.add("started"); }
            @Override public void onPlaybackPaused() { events.add("paused"); }
            @Override public void onEnded() { events.add("ended"); }
            @Override public void onError(Exception e) { events.add("error"); }
        });
        helper.setProgressListener(1000, progress::add);
        helper.setMediaUri(Uri.parse("file:///android_asset/clip.mp4"));
    }

    @Test
    public void playWithoutAPlayerPreparesOneFromTheFactory() {
        // Setup ends with no player held, even though a media URI is already set.
        assertTrue(helper.isReleased());

        helper.play(true);

        // Play on a released helper reports preparing before any other callback.
        assertEquals("preparing", events.get(0));
        assertEquals(1, playersCreated);
        assertFalse(helper.isReleased());
        // Not muted, matching the app state's isMute of false.
        assertFalse(helper.isMute());
    }

    @Test
    public void releaseDropsThePlayerAndTheNextPlayBuildsANewOne() {
        helper.play(true);
        helper.release(true);

        assertTrue(helper.isReleased());
        // Position reads 0 once no player is held.
        assertEquals(0, helper.getCurrentPosition());

        helper.play(true);
        assertEquals(2, playersCreated);
    }

    @Test
    public void playAfterStopBuildsANewPlayer() {
        helper.play(true);
        helper.stop();

        assertTrue(helper.isReleased());
        helper.play(true);
        // stop leaves the helper released just as release does, so the next play takes a second
        // player from the factory.
        assertEquals(2, playersCreated);
    }

    @Test
    public void seekReportsTheTargetPositionAtOnce() {
        helper.play(false);

        helper.seekTo(4200);

        // The list holds only 4200, so seekTo reports the target at once, and no other progress
        // report arrives before it.
        assertEquals(List.of(4200L), progress);
    }

    @Test
    public void muteFollowsThePlayersVolume() {
        helper.play(false);

        helper.setMuted(true);
        assertTrue(helper.isMute());
        helper.setMuted(false);
        assertFalse(helper.isMute());
    }
}
