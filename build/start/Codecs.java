package start;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The start host's video decoders, as a device lists them (MediaCodecList): Robolectric's MediaCodec
 * with a decoder for each common video format, each handing a sample on as its decoded frame, so a
 * player (ExoPlayer) renders the video at the clock's pace. No audio decoder: videos play silent.
 */
final class Codecs {
    private Codecs() {
    }

    static void install() {
        add("video/avc", CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel62);
        add("video/hevc", CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCMainTierLevel61);
        add("video/mp4v-es", CodecProfileLevel.MPEG4ProfileSimple, CodecProfileLevel.MPEG4Level6);
        add("video/x-vnd.on2.vp8", CodecProfileLevel.VP8ProfileMain, CodecProfileLevel.VP8Level_Version0);
        add("video/x-vnd.on2.vp9", CodecProfileLevel.VP9Profile0, CodecProfileLevel.VP9Level62);
    }

    private static void add(String mime, int profile, int level) {
        String name = "start.decoder." + mime.substring(mime.indexOf('/') + 1);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        CodecProfileLevel pl = new CodecProfileLevel();
        pl.profile = profile;
        pl.level = level;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new CodecProfileLevel[] {pl})
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    }
}
