/*
 * Answers MediaMetadataRetriever under Robolectric from a real file. Every setDataSource form
 * reduces to a filesystem path: a file URI to its path, a content URI to the descriptor it opens,
 * and a descriptor to the link under /proc/self/fd. extractMetadata runs ffprobe once per source
 * and caches the keys it maps. The frame methods run ffmpeg to write one PNG, which is decoded
 * into a Bitmap. Setting a source clears the cache, and both reading paths throw
 * IllegalStateException until a source is set.
 */
package start;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The start host's stand-in for the device's media decoder behind MediaMetadataRetriever: the
 * metadata (duration, width, height, rotation, audio) and frames of the data source's file, read by
 * Debian's ffprobe and ffmpeg. A file descriptor or content URI is followed to the file it opens.
 */
@Implements(MediaMetadataRetriever.class)
public class Decoder extends ShadowMediaMetadataRetriever {
    private String path;
    /**
     * The cache of platform metadata keys to values. It is null until the first extractMetadata
     * call on the current source.
     */
    private Map<Integer, String> metadata;

    @Implementation
    protected void setDataSource(String path) {
        use(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            setDataSource(uri.toString());
            return;
        }
        // Closing the descriptor at the end is harmless, because use has already recorded the path
        // it resolves to. Every failure is rethrown as IllegalArgumentException.
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            setDataSource(fd.getFileDescriptor(), 0, Long.MAX_VALUE);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        try {
            // The private int "fd" of FileDescriptor is read by reflection. On Linux,
            // /proc/self/fd/N is a symbolic link to the opened file. offset and length are
            // ignored: the whole file is the source.
            Field n = FileDescriptor.class.getDeclaredField("fd");
            n.setAccessible(true);
            use(Files.readSymbolicLink(Path.of("/proc/self/fd/" + n.getInt(fd))).toString());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void use(String file) {
        // Only an existing regular file is accepted. Clearing metadata makes the next
        // extractMetadata probe the new file.
        if (!new File(file).isFile()) throw new IllegalArgumentException("setDataSource failed: " + file);
        path = file;
        metadata = null;
    }

    @Implementation
    protected String extractMetadata(int key) {
        if (path == null) throw new IllegalStateException("no data source");
        if (metadata == null) {
            metadata = new HashMap<>();
            boolean video = false;
            // ffprobe prints one key=value line per field, e.g. "width=1920" or "TAG:rotate=90".
            for (String line : run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height:stream_tags=rotate:stream_side_data=rotation",
                    "-of", "default=noprint_wrappers=1", path)) {
                // The split limit of 2 keeps any '=' inside the value. Lines without a value, or
                // with N/A, are skipped.
                String[] kv = line.split("=", 2);
                if (kv.length < 2 || kv[1].equals("N/A")) continue;
                if (kv[0].equals("codec_type")) {
                    // The flag is true only from the first video stream's codec_type until the
                    // next codec_type. Width, height and rotation are therefore taken from the
                    // first video stream alone.
                    video = kv[1].equals("video") && !metadata.containsKey(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    metadata.put(kv[1].equals("video") ? MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO : MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                } else if (kv[0].equals("duration")) {
                    // Seconds are converted to rounded milliseconds: "4.004000" gives "4004".
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(kv[1]) * 1000)));
                } else if (video && kv[0].equals("width")) {
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, kv[1]);
                } else if (video && kv[0].equals("height")) {
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, kv[1]);
                } else if (video && kv[0].equals("TAG:rotate")) {
                    metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, kv[1]);
                } else if (video && kv[0].equals("rotation")) {
                    // The display matrix turns counterclockwise; the rotation Android reports turns clockwise.
                    metadata.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf((360 - Math.round(Float.parseFloat(kv[1])) % 360) % 360));
                }
            }
            // A video with no rotation data reports "0". Keys that were never found return null.
            if (metadata.containsKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) metadata.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        return metadata.get(key);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // option is ignored. ffmpeg's -ss before -i seeks to the first frame at or after the time.
        return frame(timeUs, 0, 0);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        return frame(timeUs, dstWidth, dstHeight);
    }

    /** The frame at (or after) the time, fitted into width x height when they are given; null if there is none. */
    private Bitmap frame(long timeUs, int width, int height) {
        if (path == null) throw new IllegalStateException("no data source");
        try {
            File png = File.createTempFile("frame", ".png");
            // The time is given in seconds: 1500000 µs gives "1.5". Negative times become 0.
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path, "-frames:v", "1"));
            // Scaling keeps the aspect ratio, so 1920x1080 fitted into 320x320 becomes 320x180.
            // Without both dimensions, the frame keeps its full size.
            if (width > 0 && height > 0) cmd.addAll(List.of("-vf", "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease"));
            cmd.add(png.getPath());
            run(cmd.toArray(new String[0]));
            // An empty PNG, as when the seek passes the end, gives null.
            Bitmap bitmap = png.length() > 0 ? BitmapFactory.decodeFile(png.getPath()) : null;
            png.delete();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> run(String... cmd) {
        List<String> out = new ArrayList<>();
        try {
            // Error output is merged into the one stream that is read, so a single reader drains
            // both.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) out.add(line);
            }
            p.waitFor();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
