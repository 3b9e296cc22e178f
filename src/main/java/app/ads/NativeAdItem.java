/*
 * An AdItem wrapping a Google NativeAd. The ad is stored as passed and returned unchanged by
 * getNativeAd.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdItem extends AdItem {
    private NativeAd nativeAd;

    public NativeAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, NativeAd nativeAd, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
