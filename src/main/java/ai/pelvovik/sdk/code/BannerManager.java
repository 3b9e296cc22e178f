package ai.pelvovik.sdk.code;

import ai.pelvovik.AdSize;
import ai.pelvovik.common.util.ContextUtils;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The banners loaded through PelvoVik.loadBanner(placement), one a placement, and the campaign
 * settings a shown banner applies.
 */
public final class BannerManager {
    public static final Map<String, BannerAd> banners = new ConcurrentHashMap<>();

    private BannerManager() {
    }

    public static void loadBanner(String placementId, AdSize size) {
        BannerAd banner = banners.get(placementId);
        if (banner == null) {
            banner = new BannerAd(ContextUtils.getApplication(), placementId);
            banners.put(placementId, banner);
        }
        banner.setSize(size);
        banner.load();
    }

    public static boolean isBannerReady(String placementId) {
        BannerAd banner = placementId == null ? null : banners.get(placementId);
        return banner != null && banner.placement.bannerReady;
    }

    public static View showBanner(String placementId) {
        BannerAd banner = placementId == null ? null : banners.get(placementId);
        return banner == null ? null : banner.show();
    }

    /** The campaign of the shown ad is remembered for the placement, under the size it ran at. */
    public static void applyCampaign(AdPlacementInfo info, AdSize size, CampaignRegistry.Campaign2 campaign) {
        if (info == null || campaign == null) {
            return;
        }
        String key = AdSize.isValidAdSize(size) ? info.sessionToken + "_" + size.format() : info.sessionToken;
        CampaignRegistry.CampaignRegistryHolder.instance.campaigns.put(key, campaign);
    }
}
