/*
 * An AdItem carrying an MBBannerView. The view field is final, so it is fixed for the item's
 * lifetime, while position and visibility can still change.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;
import com.mbridge.msdk.out.MBBannerView;

public class BannerAdItem extends AdItem {
    private final MBBannerView bannerView;

    public BannerAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, MBBannerView bannerView, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.bannerView = bannerView;
    }

    public MBBannerView getBannerView() {
        return bannerView;
    }
}
