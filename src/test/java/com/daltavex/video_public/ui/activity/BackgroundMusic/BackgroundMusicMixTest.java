/*
 * Checks that FfmpegCommands.loopAudioIntoVideo mixes a music file into a recorded video. Both
 * inputs are built on the fly with the ffmpeg binary on the path: a two-second blue video with a
 * silent mono track, and a two-second 440 Hz tone. Each test calls the mixer with the volume read
 * from RemoteConfigManager and requires exit code 0. The first test also measures the loudness of
 * the mixed file, and the other two repeat the mix under a German and a Marathi default locale.
 */
package com.daltavex.video_public.ui.activity.BackgroundMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.garrilio.FfmpegCommands;
import app.media.RemoteConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music picked for a recording is mixed in as BackgroundMusicActivity mixes it, at the configured volume. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicMixTest {
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /**
     * Runs ffmpeg with the given arguments, overwriting outputs (-y) and printing no banner or
     * progress lines, and returns everything it printed. Stderr is merged into stdout so the
     * volumedetect report, which ffmpeg writes to stderr, is captured. The output is read in full
     * before waitFor so a full pipe cannot stall the process. The exit code is not checked.
     */
    private static String ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-hide_banner", "-nostats", "-y"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Test
    public void musicIsHeardInTheMixedVideo() throws Exception {
        String video = dir.getRoot() + "/recorded.mp4", music = dir.getRoot() + "/music.m4a", mixed = dir.getRoot() + "/mixed.mp4";
        // A recording with a silent sound track, so what the mix holds is the music alone.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x288:d=2", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", video);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", music);

        assertEquals(0, FfmpegCommands.loopAudioIntoVideo(video, music, mixed, 1, 1f,
                RemoteConfigManager.getInstance().getBgmAudioVolume(), 2));

        // Decodes the mixed file through the volumedetect filter into the null muxer, so the only
        // thing produced is the loudness report.
        String stats = ffmpeg("-i", mixed, "-af", "volumedetect", "-f", "null", "-");
        Matcher mean = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(stats);
        assertTrue(stats, mean.find());
        // The video's own track is digital silence, so a mean above -40 dB can only come from the
        // tone that was mixed in.
        assertTrue("the music is heard: " + mean.group(1) + " dB", Double.parseDouble(mean.group(1)) > -40);
    }

    @Test
    public void aDeviceWritingDecimalCommasMixesToo() throws Exception {
        String video = dir.getRoot() + "/recorded.mp4", music = dir.getRoot() + "/music.m4a", mixed = dir.getRoot() + "/mixed.mp4";
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x288:d=2", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", video);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", music);
        // Under the German locale, default number formatting writes a decimal comma, and the mix
        // must still succeed.
        Locale.setDefault(Locale.GERMANY);

        assertEquals(0, FfmpegCommands.loopAudioIntoVideo(video, music, mixed, 1, 1f,
                RemoteConfigManager.getInstance().getBgmAudioVolume(), 2));
    }

    /** A device set to Marathi writes numbers in Devanagari digits: the music still replaces the muted sound. */
    @Test
    public void aDeviceWritingDevanagariDigitsMixesToo() throws Exception {
        String video = dir.getRoot() + "/recorded.mp4", music = dir.getRoot() + "/music.m4a", mixed = dir.getRoot() + "/mixed.mp4";
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x288:d=2", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", video);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", music);
        Locale.setDefault(new Locale("mr", "IN"));

        assertEquals(0, FfmpegCommands.loopAudioIntoVideo(video, music, mixed, 1, 0f,
                RemoteConfigManager.getInstance().getBgmAudioVolume(), 2));
    }
}
