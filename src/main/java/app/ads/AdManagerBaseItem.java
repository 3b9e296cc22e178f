/*
 * A placement-keyed BaseItem that pairs an AdConfig2 with the Google Ad Manager banner view
 * rendering it. The view is kept as passed, and nothing replaces it later.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdManagerBaseItem extends BaseItem {
    private AdManagerAdView adManagerView;

    public AdManagerBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, AdManagerAdView adManagerAdView) {
        super(placementAd, startTime, duration, visible, position);
        this.adManagerView = adManagerAdView;
    }
    public AdManagerAdView getAdManagerView() {
        return adManagerView;
    }
}
