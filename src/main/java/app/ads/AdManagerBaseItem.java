package app.ads;

import com.daltavex.video_public.models.PlacementAdConfig;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Placement item holding an Ad Manager banner view. The view is stored as passed, with no null
 * check.
 */
public class AdManagerBaseItem extends BaseItem {
    private AdManagerAdView adManagerView;

    public AdManagerBaseItem(PlacementAdConfig placementAd, long startTime, long duration, boolean visible, int position, AdManagerAdView adManagerAdView) {
        super(placementAd, startTime, duration, visible, position);
        this.adManagerView = adManagerAdView;
    }
    public AdManagerAdView getAdManagerView() {
        return adManagerView;
    }
}
