/*
 * A placement-keyed BaseItem wrapping a Google NativeAd, stored as passed and returned unchanged
 * by getNativeAd.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeBaseItem extends BaseItem {
    private NativeAd nativeAd;

    public NativeBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, NativeAd nativeAd) {
        super(placementAd, startTime, duration, visible, position);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
