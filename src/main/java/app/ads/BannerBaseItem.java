/*
 * A BaseItem carrying an MBBannerView. The field is not final but has no setter, so the view
 * passed to the constructor is the one getBannerView returns.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;
import com.mbridge.msdk.out.MBBannerView;

public class BannerBaseItem extends BaseItem {
    private MBBannerView bannerView;

    public BannerBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, MBBannerView bannerView) {
        super(placementAd, startTime, duration, visible, position);
        this.bannerView = bannerView;
    }

    public MBBannerView getBannerView() {
        return bannerView;
    }
}
