/*
 * An AdItem carrying a POBBannerView. The final field keeps the view fixed for the item's
 * lifetime, while position and visibility remain mutable.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

public class PubmaticBannerItem extends AdItem {
    private final POBBannerView bannerView;

    public PubmaticBannerItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, POBBannerView bannerView, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.bannerView = bannerView;
    }

    public POBBannerView getBannerView() {
        return bannerView;
    }
}
