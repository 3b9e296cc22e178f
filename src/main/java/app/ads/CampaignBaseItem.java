/*
 * A BaseItem holding a list of Campaign objects alongside an MBNativeHandler. Both are stored and
 * returned as passed, with no copy. Changes the caller makes to the list later show through
 * getCampaigns.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

import java.util.List;

public class CampaignBaseItem extends BaseItem {
    private List<Campaign> campaigns;
    private MBNativeHandler nativeHandler;

    public CampaignBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, List<Campaign> campaigns, MBNativeHandler nativeHandler) {
        super(placementAd, startTime, duration, visible, position);
        this.campaigns = campaigns;
        this.nativeHandler = nativeHandler;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public MBNativeHandler getNativeHandler() {
        return nativeHandler;
    }
}
