// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

/** A banner size in dp. */
public class VungleAdSize {
    public static final VungleAdSize BANNER = new VungleAdSize(320, 50);
    public static final VungleAdSize BANNER_SHORT = new VungleAdSize(300, 50);
    public static final VungleAdSize BANNER_LEADERBOARD = new VungleAdSize(728, 90);
    public static final VungleAdSize MREC = new VungleAdSize(300, 250);

    private final int width;
    private final int height;

    public VungleAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The standard size that fits width x height dp; BANNER when none does. */
    public static VungleAdSize getValidAdSizeFromSize(int width, int height, String placementId) {
        VungleAdSize[] sizes = {BANNER_LEADERBOARD, MREC, BANNER, BANNER_SHORT};
        for (VungleAdSize size : sizes) {
            if (size.width <= width && size.height <= height) {
                return size;
            }
        }
        return BANNER;
    }
}
