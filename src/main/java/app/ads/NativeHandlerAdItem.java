/*
 * An AdItem holding a list of Campaign objects and an MBNativeHandler. Both are stored and
 * returned without copying.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

import java.util.List;

public class NativeHandlerAdItem extends AdItem {
    private List<Campaign> campaigns;
    private MBNativeHandler nativeHandler;

    /**
     * Argument order differs from the sibling items: tag comes before nativeHandler here, not
     * last.
     */
    public NativeHandlerAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, List<Campaign> campaigns, String tag, MBNativeHandler nativeHandler) {
        super(card, startTime, duration, visible, position, tag);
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
