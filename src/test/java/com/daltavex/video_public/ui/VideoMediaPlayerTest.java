/*
 * Checks that VideoMediaPlayer moves from idle to prepared to started as it is marked, and that
 * reset brings it back to idle and unprepared.
 */
package com.daltavex.video_public.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoMediaPlayerTest {

    @Test
    public void tracksPreparedStartedAndReset() {
        VideoMediaPlayer player = new VideoMediaPlayer();
        assertEquals(VideoMediaPlayer.STATE_IDLE, player.getState());
        assertFalse(player.isPrepared());

        player.markPrepared();
        assertTrue(player.isPrepared());
        assertEquals(VideoMediaPlayer.STATE_PREPARED, player.getState());

        player.markStarted();
        assertEquals(VideoMediaPlayer.STATE_STARTED, player.getState());

        // Reset is called from the started state, and it must clear the prepared flag as well as
        // the state.
        player.reset();
        assertFalse(player.isPrepared());
        assertEquals(VideoMediaPlayer.STATE_IDLE, player.getState());
        player.release();
    }
}
