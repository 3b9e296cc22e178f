/*
 * Pairs a PubMatic banner view with the config, time range, enabled flag and priority handed to
 * BaseItem, and exposes the view through a getter.
 */
package app.ads;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import com.daltavex.video_public.models.AdConfig2;

public class PubMaticBannerAd extends BaseItem {
    private POBBannerView bannerView;

    public PubMaticBannerAd(AdConfig2 adConfig2, long startTime, long endTime, boolean enabled, int priority, POBBannerView bannerView) {
        super(adConfig2, startTime, endTime, enabled, priority);
        this.bannerView = bannerView;
    }

    public POBBannerView getBannerView() {
        return bannerView;
    }

}
