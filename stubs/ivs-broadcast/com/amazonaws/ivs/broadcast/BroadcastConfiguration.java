// Plain stand-in for the Amazon IVS broadcast SDK (com.amazonaws.ivs.broadcast), a device SDK that
// Maven Central does not serve: the broadcast configuration with the SDK's default video settings.
package com.amazonaws.ivs.broadcast;

public class BroadcastConfiguration {

    public final Video video = new Video();

    /**
     * A pair of floats, used for sizes in pixels.
     */
    public static class Vec2 {
        public final float x;
        public final float y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * The video encoder settings.
     */
    public static class Video {
        private final Vec2 size = new Vec2(720, 1280);
        private final int initialBitrate = 1_500_000;
        private final int maxBitrate = 6_000_000;
        private final int minBitrate = 300_000;
        private final int targetFramerate = 30;
        private final float keyframeInterval = 2f;
        private final boolean useAutoBitrate = true;
        private final boolean useBFrames = true;

        public Vec2 getSize() {
            return size;
        }

        public int getInitialBitrate() {
            return initialBitrate;
        }

        public int getMaxBitrate() {
            return maxBitrate;
        }

        public int getMinBitrate() {
            return minBitrate;
        }

        public int getTargetFramerate() {
            return targetFramerate;
        }

        public float getKeyframeInterval() {
            return keyframeInterval;
        }

        public boolean isUseAutoBitrate() {
            return useAutoBitrate;
        }

        public boolean isUseBFrames() {
            return useBFrames;
        }
    }
}
