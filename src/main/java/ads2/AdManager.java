/*
 * Keeps a cache of loaded ads for each configured ad unit and hands them out to feed positions.
 * Each slot pairs a config with an AdLoader2. The loader reports back through onAdLoaded and
 * onAdLoadFailed, and both callbacks lower the pendingLoads counter that requestLoad raises.
 * refreshAll refills every slot and re-arms a two-minute timer, and onAdShown refills the slot of
 * the shown ad. acquireAd maps a position to a type and placement pair and returns an ad bound to
 * that position or binds a free one. Once no started loads remain and an ad has arrived, an event
 * is posted on the default EventBus.
 */
package ads2;

import android.os.Handler;

import androidx.core.util.Pair;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.FlagState;
import app.media.Placeholder;
import app.media.StringUtils;

public class AdManager {

    /**
     * Pairs one ad unit config with the loader that fills it; cachedAds holds loaded ads that
     * acquireAd hands out, and both lists are kept near one entry per configured position.
     */
    static class AdSlot {
        final AdUnitConfig config;
        final AdLoader2 loader;
        List<AdItem> cachedAds = new ArrayList<>();
        List<AdItem> pendingAds = new ArrayList<>();

        AdSlot(AdUnitConfig config, AdLoader2 loader) {
            this.config = config;
            this.loader = loader;
        }
    }

    static boolean initialized;
    private List<CustomAdSlotDfp> configs;
    private List<AdSlot> slots;
    private final AppPreferences settings;
    private long lastRefreshTime;
    private int threshold;
    /**
     * Minimum number of unexpired, unassigned cached ads a slot should hold; when a slot has
     * fewer, refillSlot asks for another load.
     */
    private int cacheSize;
    private long retryDelay;
    private NativeCustomFormatItem currentAd;
    /**
     * Maps each feed position to the type and placement id of the first config, in priority order,
     * that lists it; filled in initSlots and read by acquireAd.
     */
    Map<Integer, Pair<String, String>> placementsByPosition = new TreeMap<>();
    /**
     * Set when an ad arrives and cleared once the idle event is posted, so one event covers a
     * batch of loads.
     */
    private boolean needsSync;
    /**
     * Counts loads started by requestLoad that have not yet reported back; each loader callback
     * lowers it by one.
     */
    private int pendingLoads = 0;
    /**
     * Created without a Looper argument, so it binds to the constructing thread, and the timer and
     * retry tasks run there.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as a single instance so scheduleRefresh can remove a queued run before posting again.
     */
    private Runnable refreshTask;

    public AdManager(List<CustomAdSlotDfp> configs) {
        // Must be assigned before initSlots, which ends in refreshAll and schedules this task.
        refreshTask = () -> onTimer();
        this.configs = configs;
        // Needed before initSlots, which reads the fetch range from it.
        settings = MainApplication.getSettings();
        needsSync = false;
        this.initSlots();
    }


    /**
     * Stores a newly loaded ad. While the slot holds fewer ads than its config has positions, the
     * ad is appended and the idle event may fire. Once full, the first ad that is already shown or
     * expired is destroyed and replaced in place. If none qualifies, the list grows past the limit
     * until trimCachedAds cuts it back. Example: 3 positions, 3 cached ads and the second one
     * shown, so the new ad takes index 1.
     */
    private void cacheAd(AdItem newAd, AdSlot slot) {
        if (!isValidAd(newAd)) return;
        int maxCache = slot.config.getPositions().size();
        if (slot.cachedAds.size() < maxCache) {
            slot.cachedAds.add(newAd);
            maybeSendIdle();
            return;
        }

        long now = System.currentTimeMillis();
        int victimIndex = -1;
        for (int i = 0; i < slot.cachedAds.size(); i++) {
            AdItem existing = slot.cachedAds.get(i);
            if (existing.isVisible() || existing.getDuration() <= now) {
                victimIndex = i;
                break;
            }
        }
        if (victimIndex >= 0) {
            destroyAd(slot.cachedAds.get(victimIndex));
            slot.cachedAds.set(victimIndex, newAd);
        } else {
            slot.cachedAds.add(newAd);
        }
    }

    /**
     * Counts unexpired ads not yet bound to a feed position, which is marked as -1.
     */
    private static int countUnassigned(List<AdItem> ads, long now, int minCount) {
        if (AppUtils.isCollectionEmpty(ads)) return 0;
        int count = 0;
        for (AdItem ad : ads) {
            if (ad.getPosition() != -1) continue;
            if (ad.getDuration() <= now) continue;
            count++;
        }
        return count;
    }

    /**
     * Releases the platform ad object behind each of the three known item kinds; other AdItem
     * types and null inner objects are left alone.
     */
    private void destroyAd(AdItem ad) {
        if (ad == null) return;

        if (ad instanceof AdManagerAdItem) {
            AdManagerAdItem item = (AdManagerAdItem) ad;
            if (item.getAdManagerView() != null) item.getAdManagerView().destroy();
        } else if (ad instanceof NativeAdItem) {
            NativeAdItem item = (NativeAdItem) ad;
            if (item.getNativeAd() != null) {
                item.getNativeAd().destroy();
            }
        }else if (ad instanceof NativeCustomFormatItem) {
            NativeCustomFormatItem item = (NativeCustomFormatItem)ad;
            if (item.getCustomFormatAd() != null) item.getCustomFormatAd().destroy();
        }
    }

    /**
     * Trims both lists, then starts a load when fewer than cacheSize unexpired, unassigned ads
     * remain. If enough are cached and idleCheck is set, the idle event may be posted instead.
     * Example: with cacheSize 5, 4 unassigned ads cause a load, and 5 do not.
     */
    private void refillSlot(AdSlot slot, boolean idleCheck, long startTime) {
        if (slot == null) return;

        // Gives up when more than 30 seconds have passed since startTime; callers here pass the
        // current time just before the call.
        if (System.currentTimeMillis() - startTime > 30000)
            return;

        long now = System.currentTimeMillis();
        trimCachedAds(slot);
        trimPendingAds(slot);

        int threshold = this.threshold + cacheSize;
        int unassigned = countUnassigned(slot.cachedAds, System.currentTimeMillis(), threshold);
        if (unassigned < cacheSize) {
            requestLoad(slot);
        } else if (idleCheck) {
            maybeSendIdle();
        }
    }

    /**
     * Cuts cachedAds back to one ad per configured position by destroying only shown or expired
     * ads, earliest first. If too few such ads exist, the list stays oversized. Example: with a
     * limit of 2, the list [fresh, shown, expired, fresh] loses the shown and expired entries and
     * keeps both fresh ones.
     */
    private void trimCachedAds(AdSlot slot) {
        if (slot == null) return;
        int max = slot.config.getPositions().size();
        int size = slot.cachedAds.size();
        if (size <= max) return;

        int toTrim = size - max;
        long timestamp = System.currentTimeMillis();
        List<AdItem> trimmed = new ArrayList<>();
        for (AdItem d : slot.cachedAds) {
            if (toTrim <= 0) {
                trimmed.add(d);
                continue;
            }

            if (d.isVisible() || d.getDuration() <= timestamp) {
                toTrim--;
                destroyAd(d);
                continue;
            }
            trimmed.add(d);
        }

        slot.cachedAds = trimmed;
    }

    /**
     * Applies the same trimming rule as trimCachedAds to pendingAds.
     */
    private void trimPendingAds(AdSlot slot) {
        if (slot == null) return;
        int max = slot.config.getPositions().size();
        int size = slot.pendingAds.size();
        if (size <= max) return;

        int toTrim = size - max;
        long timestamp = System.currentTimeMillis();
        List<AdItem> trimmed = new ArrayList<>();
        for (AdItem d : slot.pendingAds) {
            if (toTrim <= 0) {
                trimmed.add(d);
                continue;
            }

            if (d.isVisible() || d.getDuration() <= timestamp) {
                toTrim--;
                destroyAd(d);
                continue;
            }
            trimmed.add(d);
        }

        slot.pendingAds = trimmed;
    }


    /**
     * Returns the first unexpired ad already bound to the given position, or null.
     */
    private static AdItem findReadyAd(List<AdItem> ads, long now, int position) {
        if (AppUtils.isCollectionEmpty(ads)) return null;
        for (AdItem a : ads) {
            if (a.getDuration() > now && a.getPosition() == position)
                return a;
        }
        return null;
    }

    private AdSlot findSlot(AdUnitConfig config) {
        if (AppUtils.isCollectionEmpty(slots)) return null;
        for (AdSlot slot : slots) {
            if (slot.config == config){
                return slot;
            }
        }
        return null;
    }

    /**
     * Returns the first unexpired ad with a negative position, meaning it is not yet bound;
     * acquireAd then binds it.
     */
    private static AdItem findUnassignedAd(List<AdItem> ads, long now) {
        if (AppUtils.isCollectionEmpty(ads)) return null;
        for (AdItem a : ads) {
            if (a.getDuration() > now && a.getPosition() < 0) {
                return a;
            }
        }
        return null;
    }

    private static boolean isValidAd(AdItem ad) {
        return true;
    }

    /**
     * If refreshAll throws, the exception is logged, but scheduleRefresh is skipped, so the timer
     * stops until refreshAll is called again.
     */
    private void onTimer() {
        try {
            lastRefreshTime = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Builds the slot list from a sorted copy of the configs. Each position goes to the first
     * config that lists it. Existing slots whose config equals an unmatched config are kept. Every
     * config still unmatched gets a new slot and loader. The method then sets cacheSize and starts
     * the first refresh.
     */
    private void initSlots() {
        List<AdUnitConfig> configs = new ArrayList<>();
        if (this.configs != null)
            configs.addAll(this.configs);

        AdUnitConfig.getValid(this.configs);
        Collections.sort(configs, new Comparator<AdUnitConfig>() {
            @Override
            public int compare(AdUnitConfig c1, AdUnitConfig c2) {

                // Sorts by descending priority: c1 goes first when its priority is larger.
                // Example: priorities 1, 3, 2 sort to 3, 2, 1, and equal priorities keep their
                // input order because Collections.sort is stable.
                return c1.getPriority() < c2.getPriority() ? 1 : (c1.getPriority().intValue() == c2.getPriority().intValue() ? 0 : -1);
            }
        });

        List<AdSlot> slots = new ArrayList<>();
        if (!AppUtils.isCollectionEmpty(configs)) {
            Set<Integer> usedConfigs = new HashSet<>();
            for (AdUnitConfig c : configs) {
                for (int p : c.getPositions()) {
                    // A lower-priority config that lists an already claimed position does not
                    // overwrite that position's type and placement.
                    if (!placementsByPosition.containsKey(p)) {
                        placementsByPosition.put(p, Pair.create(c.getType(), c.getPlacementId()));
                    }
                }
            }

            // Reuses a prior slot, along with its loader and cached ads, when an equal config is
            // still present; each config index can match only once.
            if (!AppUtils.isCollectionEmpty(this.slots)) {
                for (AdSlot slot : this.slots) {
                    int ind = -1;
                    for (int k = 0; k < configs.size() && ind < 0; k++) {
                        if (!usedConfigs.contains(k) && slot.config.equals(configs.get(k))) ind = k;
                    }
                    if (ind >= 0) {
                        usedConfigs.add(ind);
                        slots.add(slot);
                    }
                }
            }

            for (int i = 0; i < configs.size(); i++) {
                if (usedConfigs.contains(i)) continue;

                AdUnitConfig c = configs.get(i);
                slots.add(new AdSlot(c, new AdLoader2(MainApplication.getInstance(), this, c)));
            }
        }
        this.slots = slots;

        // A negative fetch range falls back to 5. Zero is kept, and then refillSlot never requests
        // a load, because no count is below 0.
        int fetchRange = settings.getConfigCustomAdsFetchRange();
        this.cacheSize = fetchRange >= 0 ? fetchRange : 5;
        this.retryDelay = 1500;

        // Starts the first load round and the two-minute timer.
        this.refreshAll();
    }

    /**
     * Posts a Placeholder event only when no started loads are outstanding and an ad has arrived
     * since the last post.
     */
    private void maybeSendIdle() {
        if (this.pendingLoads == 0 && needsSync) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
            needsSync = false;
        }
    }

    private void requestLoad(AdSlot slot) {
        // A busy or backing-off loader is skipped, so pendingLoads counts only loads that start.
        if (!slot.loader.isLoading() && !slot.loader.isBackingOff() && MainApplication.getInstance().canLoadAds()) {
            // Counted before load() so that a callback arriving synchronously lowers a matching
            // increment.
            pendingLoads++;
            slot.loader.load();
        }
    }


    /**
     * Removing any queued run first keeps a single timer, set two minutes from the latest call.
     */
    private void scheduleRefresh() {
        try {
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 2 * 60 * 1000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True while pendingAds holds fewer entries than the config has positions; onAdLoadFailed uses
     * this to decide on a retry.
     */
    private boolean isUnderfilled(AdSlot slot) {
        int maxCache = slot.config.getPositions().size();
        int size = slot.pendingAds.size();
        return size < maxCache;
    }

    /**
     * Records an impression and reads the Campaign text for custom-format ads. When the config
     * asks for refresh on show, the ad is marked visible so that trimming and cacheAd may replace
     * it. The method then logs the event and refills the slot.
     */
    public void onAdShown(AdItem ad, String source, Integer position) {
        if (ad == null) return;

        String tag = "";
        if (ad instanceof NativeCustomFormatItem){
            NativeCustomFormatItem item = (NativeCustomFormatItem)ad;
            item.getCustomFormatAd().recordImpression();
            tag = StringUtils.toStringOrNull(item.getCustomFormatAd().getText("Campaign"));
        }

        AdUnitConfig card = ad.getCard();
        if (card != null) {
            if (card.getRefreshOnShown()) {
                ad.setVisible(true);
            }
        }

        AdSlot slot = findSlot(card);

        AnalyticsLogger.logBottomBarAdShown(ad.getTag(), tag, card != null ? card.getPlacementId() : "", source, position, card != null ? card.getType() : "");

        refillSlot(slot, false, System.currentTimeMillis());
    }

    /**
     * When there are no slots or ads may not load, nothing is refilled and the timer is not
     * re-armed, so periodic refresh stops.
     */
    public void refreshAll() {
        if (!AppUtils.isCollectionEmpty(slots) && MainApplication.getInstance().canLoadAds()) {
            for (AdSlot slot: slots) {
                refillSlot(slot, false, System.currentTimeMillis());
            }
            scheduleRefresh();
        }
    }

    /**
     * Picks the slots whose type and placement match the position's entry, ignoring case. In each
     * slot it first returns an unexpired ad already bound to the position, so repeated calls
     * return the same ad until it expires. Otherwise it binds the first unexpired unbound ad.
     * Returns null for an unmapped position or when nothing fits, and never starts a load.
     */
    public AdItem acquireAd(int position) {
        if (AppUtils.isCollectionEmpty(this.slots)) return null;

        if (!placementsByPosition.containsKey(position))
            return null;


        String targetType = placementsByPosition.get(position).first;
        String targetPlacement =  placementsByPosition.get(position).second;

        long now = System.currentTimeMillis();
        for (AdSlot slot : this.slots) {
            if (slot.config == null || !targetType.equalsIgnoreCase(slot.config.getType()) || !targetPlacement.equalsIgnoreCase(slot.config.getPlacementId()))
                continue;

            AdItem ad = findReadyAd(slot.cachedAds, now, position);
            if (ad != null) {
                return ad;
            }

            ad = findUnassignedAd(slot.cachedAds, now);
            if (ad != null) {
                ad.setPosition(position);
                return ad;
            }
        }


        return null;
    }

    /**
     * Logs a click event for the loader's placement, adding the format id, campaign and position
     * of currentAd when it is set, and null, null and -1 otherwise.
     */
    void logRequest(AdLoader2 loader) {
        AdUnitConfig card = loader.getConfig();
        String tag = null;
        String source = null;
        int position = -1;

        if (this.currentAd != null) {
            tag = this.currentAd.getCustomFormatId();
            source = this.currentAd.getCampaign();
            position = this.currentAd.getPosition();

        }

        AnalyticsLogger.logBottomBarAdClickWithTemplate(card.getPlacementId(), tag, source, card.getType(), position);
    }

    /**
     * Lowers the counter before anything else, so the idle event can fire even when no slot is
     * found. With code 0 and an underfilled slot, another requestLoad is scheduled after the
     * loader's retry delay. A FlagState(true) event is posted only when the slot exists.
     */
    void onAdLoadFailed(AdLoader2 loader, int code) {
        this.pendingLoads--;
        this.maybeSendIdle();

        AdUnitConfig card = loader.getConfig();
        AdSlot slot = this.findSlot(card);
        if (slot == null) return;

        if (code == 0) {
            AnalyticsLogger.logBottomBarAdLoadFailed(code, card.getPlacementId(), card.getType());

            if (this.isUnderfilled(slot)) {
                // The retry still goes through requestLoad's checks, so it is skipped if the
                // loader is busy or backing off by then.
                this.handler.postDelayed(() -> this.requestLoad(slot), loader.getRetryDelay());
            }

        } else {
            AnalyticsLogger.logBottomBarAdLoadFailed(code, card.getPlacementId(), card.getType());
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState(true));
    }

    void onAdLoaded(AdLoader2 loader, AdItem ad) {
        // With this setting on, the ad must carry a non-null card.
        if (settings.getEnableAdditionalEvent()) {
            AnalyticsLogger.logBottomBarAdRequestSuccess(ad.getTag(), ad.getPosition(), ad.getCard().getPlacementId(), ad.getCard().getType());
        }
        AdSlot slot = this.findSlot(loader.getConfig());
        this.pendingLoads--;
        if (slot == null) return;

        // Set before cacheAd so that the idle check inside it can post.
        needsSync = true;
        cacheAd(ad, slot);
        // Passes idleCheck so the idle event may fire once enough unassigned ads are cached.
        refillSlot(slot, true, System.currentTimeMillis());
    }
}
