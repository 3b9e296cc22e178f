/*
 * Preloads DORVADOR bottom-bar ads into one PlacementSlot per configured ad unit and hands them
 * out by feed position. loadAdConfigs parses the slot config, maps positions to configs by
 * priority, rebuilds the slots and calls refreshAllSlots. Each slot's DorvadorAdRequest reports
 * back through onAdLoaded, which stores the ad with addAd and tops the slot up again with
 * refillSlot. getAd binds a free unexpired ad to a position the first time that position is asked
 * for. A main-looper Handler runs both the config load and the refresh timer, and pendingRequests
 * with hasUnreportedLoad decide when one EmptyEvent announces new ads.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.media.EmptyEvent;
import app.media.AppLogger;
import app.media.AppPreferences;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps a pool of preloaded bottom-bar ads per configured DORVADOR slot and hands them out by feed
 * position.
 */
public class DorvadorAdPool {

    /**
     * Maps each feed position to the configs that serve it. Each list is in descending priority
     * because loadAdConfigs fills it from the sorted config list, and the TreeMap keeps positions
     * in ascending order.
     */
    Map<Integer, List<AdUnitConfig>> adsByPosition = new TreeMap<>();
    /**
     * Counts loads started by loadIntoSlot and not yet answered through onAdLoaded; notifyLoaded
     * waits for this to reach zero.
     */
    private int pendingRequests = 0;
    private long lastRefreshMillis;
    private long refreshIntervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final AppPreferences settings;

    static boolean debugEnabled;
    private List<PlacementSlot> slots;

    /**
     * A single Runnable instance is kept so that removeCallbacks in scheduleRefresh and
     * scheduleRetry can cancel the pending run before posting the next one.
     */
    private Runnable refreshTask = this::onRefreshTimer;
    /**
     * Set when an ad arrives and cleared once notifyLoaded posts, so a burst of loads yields one
     * event.
     */
    private boolean hasUnreportedLoad;
    /**
     * How many unassigned, unexpired ads refillSlot aims to keep in each slot.
     */
    private int maxAdsPerPosition;
    private int currentPageIndex;

    public DorvadorAdPool() {
        settings = MainApplication.getSettings();
        hasUnreportedLoad = false;
        // Config is read later on the main looper, after 100 ms; until then slots is null and
        // getAd returns null.
        handler.postDelayed(this::loadAdConfigs, 100L);
    }
    
    /**
     * Below capacity (the slot's number of configured positions) the ad is appended and
     * notifyLoaded may fire. At capacity it replaces the first ad that is visible or expired,
     * destroying that ad; if none qualifies it is appended beyond capacity, for trimExpiredAds to
     * cut back later. Example: with 3 positions and 3 stored ads where index 1 has expired, the
     * new ad takes index 1.
     */
    private void addAd(AdItem adItem, PlacementSlot slot) {
        if (!isValid(adItem)) {
            return;
        }

        int maxSize = slot.adConfig.getPositions().size();
        int currentSize = slot.readyAds.size();
        if (currentSize < maxSize) {
            slot.readyAds.add(adItem);
            notifyLoaded();
            return;
        }

        long now = System.currentTimeMillis();
        int replaceIndex = -1;

        for (int i = 0; i < slot.readyAds.size(); i++) {
            AdItem existing = slot.readyAds.get(i);
            // getDuration() is compared with the current time here and elsewhere, so it acts as an
            // expiry timestamp.
            if (existing.isVisible() || existing.getDuration() <= now) {
                replaceIndex = i;
                break;
            }
        }

        if (replaceIndex >= 0) {
            destroyAd(slot.readyAds.set(replaceIndex, adItem));
        } else {
            slot.readyAds.add(adItem);
        }
    }

    /**
     * Shrinks readyAds toward capacity by dropping, in list order, only ads that are visible or
     * expired. Example: capacity 3 and 5 ads gives toRemove 2, so the first two such ads are
     * destroyed; if only one qualifies, the list stays at 4.
     */
    private void trimExpiredAds(PlacementSlot slot) {
        if (slot == null) {
            return;
        }

        int maxSize = slot.adConfig.getPositions().size();
        int currentSize = slot.readyAds.size();
        if (currentSize <= maxSize) {
            return;
        }

        int toRemove = currentSize - maxSize;
        long now = System.currentTimeMillis();
        List<AdItem> retained = new ArrayList<>();
        for (AdItem ad : slot.readyAds) {
            if (toRemove > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                toRemove--;
                destroyAd(ad);
                continue;
            }

            retained.add(ad);
        }

        // A new list replaces the old one instead of removing items while iterating over it.
        slot.readyAds = retained;
    }

    /**
     * Applies the same trimming rule as trimExpiredAds, but to consumedAds.
     */
    private void trimExpiredPending(PlacementSlot slot) {
        if (slot == null) {
            return;
        }

        int maxSize = slot.adConfig.getPositions().size();
        int currentSize = slot.consumedAds.size();
        if (currentSize <= maxSize) {
            return;
        }

        int toRemove = currentSize - maxSize;
        long now = System.currentTimeMillis();
        List<AdItem> retained = new ArrayList<>();
        for (AdItem ad : slot.consumedAds) {
            if (toRemove > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                toRemove--;
                destroyAd(ad);
                continue;
            }

            retained.add(ad);
        }

        slot.consumedAds = retained;
    }

    /**
     * Counts ads still unbound to a position (-1) and not yet expired; a null or empty list gives
     * 0.
     */
    private static int countUnused(List<AdItem> ads, long now, int futureIndex) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return 0;
        }

        int count = 0;

        for (AdItem ad : ads) {
            if (ad.getPosition() == -1 && ad.getDuration() > now) {
                count++;
            }
        }

        return count;
    }

    /**
     * Frees the SDK object behind whichever of the three item types this is; a null item or a null
     * SDK object is ignored.
     */
    private void destroyAd(AdItem adItem) {
        if (adItem != null) {
            if (adItem instanceof AdManagerAdItem && ((AdManagerAdItem) adItem).getAdManagerView() != null) {
                ((AdManagerAdItem) adItem).getAdManagerView().destroy();
            } else if (adItem instanceof NativeAdItem && ((NativeAdItem) adItem).getNativeAd() != null) {
                ((NativeAdItem) adItem).getNativeAd().destroy();
            } else if (adItem instanceof NativeCustomFormatItem && ((NativeCustomFormatItem) adItem).getCustomFormatAd() != null) {
                ((NativeCustomFormatItem) adItem).getCustomFormatAd().destroy();
            }
        }
    }

    /**
     * Trims both lists, then starts another load while the slot holds fewer unused unexpired ads
     * than maxAdsPerPosition. Otherwise, when shouldNotify is set, it posts the loaded event.
     * Example: a target of 5 with 3 unused ads starts a load. onAdLoaded calls this again, so a
     * slot fills one ad at a time until it reaches the target.
     */
    private void refillSlot(PlacementSlot slot, boolean shouldNotify, long startTs) {
        if (slot == null) {
            return;
        }
        long now = System.currentTimeMillis();

        // Gives up once more than 30 seconds have passed since startTs.
        if (now - startTs > 30 * 1000) {
            return;
        }

        trimExpiredAds(slot);
        trimExpiredPending(slot);
        int futureIndex = currentPageIndex + maxAdsPerPosition;
        int count = countUnused(slot.readyAds, now, futureIndex);

        if (count < maxAdsPerPosition) {
            loadIntoSlot(slot);
        } else if (shouldNotify) {
            notifyLoaded();
        }
    }

    /**
     * Skips when there are no slots or ads are not allowed or enabled. Example: a refresh 400 ms
     * ago, with the 1500 ms interval, posts the run a full 1500 ms out rather than 1100 ms.
     */
    private void scheduleRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().canLoadAds()) {
                return;
            }

            if (!settings.getIsAdsEnabled()) {
                return;
            }

            long since = System.currentTimeMillis() - lastRefreshMillis;

            // A negative difference, as after the clock is set back, takes the immediate branch.
            if (since >= 0 && since < refreshIntervalMs) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshIntervalMs);
            } else {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * An ad already bound to this position wins, so getAd keeps returning the same ad for a
     * position.
     */
    private static AdItem findReadyAd(List<AdItem> ads, long now, int position) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (AdItem ad : ads) {
            if (ad.getDuration() > now && ad.getPosition() == position) {
                return ad;
            }
        }

        return null;
    }

    /**
     * Matches by reference, not equals, so it finds the slot whose loader was built with this
     * exact config object; a slot dropped by the last rebuild is not found.
     */
    private PlacementSlot findSlot(AdUnitConfig adConfig) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }

        for (PlacementSlot slot : slots) {
            if (slot.adConfig == adConfig) {
                return slot;
            }
        }

        return null;
    }

    private static AdItem findUnassignedAd(List<AdItem> ads, long now) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (AdItem ad : ads) {
            if (ad.getDuration() > now && ad.getPosition() < 0) {
                return ad;
            }
        }

        return null;
    }

    /**
     * Exceptions are logged so that a failure does not propagate out of the Handler's run.
     */
    private void onRefreshTimer() {
        try {
            lastRefreshMillis = System.currentTimeMillis();
            refreshAllSlots();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private static boolean isValid(AdItem adItem) {
        return true;
    }

    /**
     * Keeps only DORVADOR entries from the bottom-bar config, then rebuilds the position map and
     * the slot list before reading the fetch range and refreshing.
     */
    private void loadAdConfigs() {
        List<AdUnitConfig> customAdSlots = new ArrayList<>();
        List<CustomAdSlotDfp> customAdSlotList = CustomAdSlotDfp.fromJson(settings.getConfigBottomBarSlot());
        
        if (customAdSlotList != null) {
            for (CustomAdSlotDfp adSlot : customAdSlotList) {
                if ("DORVADOR".equalsIgnoreCase(adSlot.getAdProvider())) {
                    customAdSlots.add(adSlot);
                }
            }
        }

        // Higher priority first
        Collections.sort(customAdSlots, new Comparator<AdUnitConfig>() {
            @Override
            public int compare(AdUnitConfig lhs, AdUnitConfig rhs) {
                // Returning 1 when lhs is lower sorts higher priorities first; for example,
                // priorities 1, 3, 2 become 3, 2, 1.
                if (lhs.getPriority() < rhs.getPriority()) {
                    return 1;
                } else if (lhs.getPriority().intValue() == rhs.getPriority().intValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        List<PlacementSlot> rebuiltSlots = new ArrayList<>();
        // The position map is rebuilt from scratch, while slots are carried over below.
        adsByPosition.clear();

        if (!AppUtils.isCollectionEmpty(customAdSlots)) {
            Set<Integer> reusedIndexes = new HashSet<>();
            List<AdUnitConfig> adConfigs;

            // A position shared by two configs lists both, in priority order, so getAd tries the
            // higher one first.
            for (AdUnitConfig adUnitConfig : customAdSlots) {
                for (int pos = 0; pos < adUnitConfig.getPositions().size(); pos++) {
                    if (!adsByPosition.containsKey(adUnitConfig.getPositions().get(pos))) {
                        adConfigs = new ArrayList<>();
                        adConfigs.add(adUnitConfig);
                        adsByPosition.put(adUnitConfig.getPositions().get(pos), adConfigs);
                    } else {
                        if (adsByPosition.get(adUnitConfig.getPositions().get(pos)) != null) {
                            adConfigs = new ArrayList<>();
                            adConfigs = adsByPosition.get(adUnitConfig.getPositions().get(pos));
                            adConfigs.add(adUnitConfig);
                            adsByPosition.put(adUnitConfig.getPositions().get(pos), adConfigs);
                        }
                    }
                }
            }

            // Slots whose config is still present (by equals, one slot per config entry) are
            // kept with their loaded ads. Only new configs get a fresh slot and loader.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (PlacementSlot existing : slots) {
                    int idx = -1;
                    for (int k = 0; k < customAdSlots.size() && idx < 0; k++) {
                        if (!reusedIndexes.contains(k) && existing.adConfig.equals(customAdSlots.get(k))) idx = k;
                    }
                    // An existing slot with no matching config is not added, so it leaves the pool
                    // in this rebuild.
                    if (idx >= 0) {
                        reusedIndexes.add(idx);
                        rebuiltSlots.add(existing);
                    }
                }
            }

            for (int i = 0; i < customAdSlots.size(); i++) {
                if (reusedIndexes.contains(i)) {
                    continue;
                }

                AdUnitConfig adConfig = customAdSlots.get(i);
                // Each new slot gets its own loader, which reports to this pool's onAdLoaded.
                rebuiltSlots.add(new PlacementSlot(adConfig, new DorvadorAdRequest(MainApplication.getInstance(), this, adConfig)));
            }
        }
        slots = rebuiltSlots;

        int configFetchAds = settings.getConfigCustomAdsFetchRange();
        // A negative fetch range means 5; a range of 0 means refillSlot never loads, because no
        // count is below 0.
        maxAdsPerPosition = configFetchAds < 0 ? 5 : configFetchAds;
        refreshIntervalMs = 1500L;
        refreshAllSlots();
    }

    /**
     * Posts EmptyEvent on the default EventBus only after every started load has answered and at
     * least one ad has arrived since the last post.
     */
    private void notifyLoaded() {
        if (pendingRequests == 0 && hasUnreportedLoad) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyEvent());
            hasUnreportedLoad = false;
        }
    }

    /**
     * A slot whose loader is still busy is skipped, so each slot has at most one load in flight,
     * and the counter rises only when a load actually starts.
     */
    private void loadIntoSlot(PlacementSlot slot) {
        if (!slot.loader.isLoading() && MainApplication.getInstance().canLoadAds()) {
            pendingRequests++;
            slot.loader.loadAd();
        }
    }

    /**
     * Sets a fallback timer: the next refresh runs in 120 seconds unless scheduleRefresh brings it
     * forward.
     */
    private void scheduleRetry() {
        try {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 120000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Stops the refresh timer and drops the preloaded ads; restartLoad (ConfigFetchTask calls it
     * after each config fetch) loads the pool again.
     */
    public void release() {
        // Passing null removes every pending callback, including refreshTask and any queued
        // loadAdConfigs.
        handler.removeCallbacksAndMessages(null);
        if (slots != null) {
            for (PlacementSlot slot : slots) {
                for (AdItem ad : slot.readyAds) {
                    destroyAd(ad);
                }
                // Slots stay with empty ready lists, so the next loadAdConfigs can reuse them and
                // refill.
                slot.readyAds.clear();
            }
        }
    }

    public void restartLoad() {
        try {
            handler.postDelayed(this::loadAdConfigs, 100L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * After the refills, scheduleRetry replaces any nearer pending timer run with the 120-second
     * one.
     */
    public void refreshAllSlots() {
        if (!AppUtils.isCollectionEmpty(slots) && MainApplication.getInstance().canLoadAds() && settings.getIsAdsEnabled()) {
            for (PlacementSlot slot : slots) {
                if ("DORVADOR".equalsIgnoreCase(slot.adConfig.getAdProvider())) {
                    refillSlot(slot, false, System.currentTimeMillis());
                }
            }

            scheduleRetry();
        }
    }

    /**
     * For each config at the position, in priority order, it scans slots whose type and placement
     * id match case-insensitively. An ad bound to the position wins; otherwise the first free
     * unexpired ad is bound with setPosition. Example: position 6 with nothing bound takes the
     * first free ad, and later calls for 6 return it.
     */
    public AdItem getAd(int position) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }

        if (!adsByPosition.containsKey(position)) {
            return null;
        }

        long now = System.currentTimeMillis();

        for (AdUnitConfig unitConfig : Objects.requireNonNull(adsByPosition.get(position))) {
            String type = unitConfig.getType();
            String placement = unitConfig.getPlacementId();

            for (PlacementSlot slot : slots) {
                if (slot.adConfig != null && type.equalsIgnoreCase(slot.adConfig.getType()) && placement.equalsIgnoreCase(slot.adConfig.getPlacementId())) {
                    AdItem ready = findReadyAd(slot.readyAds, now, position);

                    if (ready != null) {
                        return ready;
                    }

                    AdItem unassigned = findUnassignedAd(slot.readyAds, now);

                    if (unassigned != null) {
                        unassigned.setPosition(position);
                        return unassigned;
                    }

                }
            }
        }

        return null;
    }

    /**
     * True when the position is configured, whether or not an ad is ready.
     */
    public boolean hasPosition(int position) {
        return adsByPosition.containsKey(position);
    }

    void onAdLoaded(DorvadorAdRequest adCard, AdItem item) {
        if (settings.getEnableAdditionalEvent()) {
            AnalyticsLogger.logBottomBarAdRequestSuccess(item.getTag(),item.getPosition(),item.getCard().getPlacementId(), item.getCard().getType());
        }
        PlacementSlot slot = findSlot(adCard.getAdUnit());

        // The counter is decremented before the slot lookup, so it stays balanced even when a
        // rebuild has dropped the slot.
        pendingRequests--;

        if (slot == null) {
            return;
        }

        hasUnreportedLoad = true;

        // refillSlot then either starts the next load or, once the slot is full enough, posts the
        // loaded event.
        addAd(item, slot);
        refillSlot(slot, true, System.currentTimeMillis());
    }

    /**
     * The refresh it requests is throttled by scheduleRefresh to refreshIntervalMs.
     */
    public void onPageSelected(int position) {
        currentPageIndex = position;
        scheduleRefresh();
    }

    /**
     * Holds one config's loader, its loaded ads waiting in readyAds, and consumedAds, which the
     * trim step holds to the same capacity.
     */
    static class PlacementSlot {
        final AdUnitConfig adConfig;
        final DorvadorAdRequest loader;
        List<AdItem> readyAds = new ArrayList<>();
        List<AdItem> consumedAds = new ArrayList<>();

        PlacementSlot(AdUnitConfig adConfig, DorvadorAdRequest loader) {
            this.adConfig = adConfig;
            this.loader = loader;
        }
    }

}
