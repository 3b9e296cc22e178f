/*
 * An AdItem that pairs its AdUnitConfig with the Google Ad Manager banner view rendering it. The
 * view is kept as given and returned unchanged by getAdManagerView.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class AdManagerAdItem extends AdItem {
    private AdManagerAdView adManagerView;

    public AdManagerAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, AdManagerAdView adManagerAdView, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.adManagerView = adManagerAdView;
    }
    public AdManagerAdView getAdManagerView() {
        return adManagerView;
    }
}
