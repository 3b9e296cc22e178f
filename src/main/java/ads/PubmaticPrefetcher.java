/*
 * Keeps a per-slot cache of prefetched Pubmatic bottom-bar ads and serves one ad per requested
 * position. 100 ms after construction, loadAdConfigs reads the bottom-bar config, keeps PUBMATIC
 * entries sorted by descending priority, and rebuilds slots, each with its own PubmaticAdLoader.
 * refreshSlots then refills every slot, and a two-minute tick repeats this. Loader callbacks
 * adjust a shared in-flight counter and post a Placeholder event when it reaches zero after a
 * success. getAdForPosition walks the configs mapped to a position and returns an ad already on
 * it, or claims a spare one.
 */
package ads;

import android.os.Handler;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.Placeholder;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class PubmaticPrefetcher {
    static boolean loaded;
    private final AppPreferences settings;
    private Runnable refreshTask;
    private List<PubmaticSlot> slots;
    private long lastRunTime;
    /**
     * Loads started and not yet answered by onAdLoaded or onAdFailed; notification waits for zero.
     */
    private int loadingCount = 0;
    private int requestedPosition;
    private int cacheLimit;
    private long retryIntervalMs;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object.
     */
    private final Handler handler = new Handler();
    private boolean readyToNotify;
    /**
     * Position to every config naming it, in descending priority order, which getAdForPosition
     * walks first to last.
     */
    Map<Integer, List<AdUnitConfig>> adsByPosition = new TreeMap<>();

    public PubmaticPrefetcher() {
        this.refreshTask = () -> onRefreshTick();
        this.settings = MainApplication.getSettings();
        readyToNotify = false;

        // First config load runs 100 ms after construction.
        handler.postDelayed(this::loadAdConfigs, 100);
    }

    private static boolean isAdValid(AdItem adItem) {
        return true;
    }

    void onAdLoaded(PubmaticAdLoader pubmaticAdLoader, AdItem adItem) {
        if (settings.getEnableAdditionalEvent()) {
            AnalyticsLogger.logBottomBarAdRequestSuccess(adItem.getTag(), adItem.getPosition(), adItem.getCard().getPlacementId(), adItem.getCard().getType());
        }

        // The counter drops before the slot lookup, so a load for a slot removed by a reload still
        // balances it; the ad is then not cached.
        AdUnitConfig config = pubmaticAdLoader.getPlacement();
        PubmaticSlot pubmaticSlot = findSlot(config);
        loadingCount--;
        if (pubmaticSlot == null)
            return;
        readyToNotify = true;
        cacheAd(adItem, pubmaticSlot);
        refillSlot(pubmaticSlot, true, System.currentTimeMillis());
    }

    void onAdFailed(PubmaticAdLoader pubmaticAdLoader) {
        loadingCount--;
        notifyFilledIfIdle();
    }

    /**
     * Below one ad per configured position the new ad is appended and may notify at once;
     * otherwise it replaces the first shown or expired ad, which is destroyed, or is appended past
     * the limit. Example: 2 positions and [A shown, B] puts the new ad at index 0.
     */
    private void cacheAd(AdItem adItem, PubmaticSlot pubmaticSlot) {
        if (!isAdValid(adItem))
            return;

        int keepCount = pubmaticSlot.adConfig.getPositions().size();
        if (pubmaticSlot.cachedAds.size() < keepCount) {
            pubmaticSlot.cachedAds.add(adItem);
            notifyFilledIfIdle();
            return;
        }

        long nowMs = System.currentTimeMillis();
        int removeIndex = -1;
        for (int i = 0; i < pubmaticSlot.cachedAds.size(); i++) {
            AdItem item = pubmaticSlot.cachedAds.get(i);

            if (item.isVisible() || item.getDuration() <= nowMs) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex >= 0) {
            destroyAd(pubmaticSlot.cachedAds.get(removeIndex));
            pubmaticSlot.cachedAds.set(removeIndex, adItem);
        } else {
            pubmaticSlot.cachedAds.add(adItem);
        }
    }

    /**
     * Removes up to the excess over one ad per position, first shown or expired ones in list
     * order; unexpired unshown ads stay even if still over.
     */
    private void trimCache(PubmaticSlot pubmaticSlot) {
        if (pubmaticSlot == null)
            return;

        int limit = pubmaticSlot.adConfig.getPositions().size();
        int excess = pubmaticSlot.cachedAds.size() - limit;

        if (excess <= 0)
            return;

        long nowMs = System.currentTimeMillis();
        List<AdItem> kept = new ArrayList<>();
        for (AdItem item : pubmaticSlot.cachedAds) {
            if (excess > 0 && (item.isVisible() || item.getDuration() <= nowMs)) {
                excess--;
                destroyAd(item);
                continue;
            }

            kept.add(item);
        }

        pubmaticSlot.cachedAds = kept;
    }

    /**
     * Same trimming rule for backupAds.
     */
    private void trimBackupCache(PubmaticSlot pubmaticSlot) {
        if (pubmaticSlot == null)
            return;

        int limit = pubmaticSlot.adConfig.getPositions().size();
        int excess = pubmaticSlot.backupAds.size() - limit;

        if (excess <= 0)
            return;

        long nowMs = System.currentTimeMillis();
        List<AdItem> kept = new ArrayList<>();
        for (AdItem item : pubmaticSlot.backupAds) {
            if (excess > 0 && (item.isVisible() || item.getDuration() <= nowMs)) {
                excess--;
                destroyAd(item);
                continue;
            }

            kept.add(item);
        }

        pubmaticSlot.backupAds = kept;
    }

    /**
     * Unlike a fixed window check, this loads whenever unassigned ads fall below cacheLimit.
     * Example: cacheLimit 5 and 3 unassigned starts a load; 5 or more only notifies, if asked.
     */
    private void refillSlot(PubmaticSlot pubmaticSlot, boolean sendNotification, long startTime) {
        if (pubmaticSlot == null)
            return;

        if ((System.currentTimeMillis() - startTime) > 30000)
            return;

        long nowMs = System.currentTimeMillis();

        trimCache(pubmaticSlot);
        trimBackupCache(pubmaticSlot);

        int unassigned = countUnassigned(pubmaticSlot.cachedAds, System.currentTimeMillis(), requestedPosition + cacheLimit);
        boolean hasSpace = (unassigned >= cacheLimit);

        if (!hasSpace) {
            requestAdLoad(pubmaticSlot);
        } else {
            if (sendNotification)
                notifyFilledIfIdle();
        }
    }

    /**
     * Counts unexpired ads at position -1 regardless of visibility.
     */
    private static int countUnassigned(List<AdItem> cachedAds, long nowMs, int maxPos) {
        if (AppUtils.isCollectionEmpty(cachedAds))
            return 0;

        int count = 0;
        for (AdItem item : cachedAds) {
            if (item.getPosition() == -1 && item.getDuration() > nowMs) {
                count++;
            }
        }
        return count;
    }

    /**
     * Destroys the underlying view or ad for the three known item types; other types are left
     * alone.
     */
    private void destroyAd(AdItem ad) {
        if (ad == null) return;

        if (ad instanceof AdManagerAdItem) {
            AdManagerAdItem admob = (AdManagerAdItem) ad;
            if (admob.getAdManagerView() != null) admob.getAdManagerView().destroy();
        } else if (ad instanceof NativeAdItem) {
            NativeAdItem native_ = (NativeAdItem) ad;
            if (native_.getNativeAd() != null) native_.getNativeAd().destroy();
        } else if (ad instanceof NativeCustomFormatItem) {
            NativeCustomFormatItem customFormatStub = (NativeCustomFormatItem) ad;
            if (customFormatStub.getCustomFormatAd() != null)
                customFormatStub.getCustomFormatAd().destroy();
        }
    }

    /**
     * Example with 1500 ms: a tick 400 ms ago schedules the next in 1500 ms; older, or a negative
     * gap, runs it now. Only one tick stays pending.
     */
    private void scheduleNextRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(this.slots) || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled())
                return;

            long lastMs = (System.currentTimeMillis() - lastRunTime);
            if (lastMs >= 0 && lastMs < retryIntervalMs) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, retryIntervalMs);
            } else {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Returns an unexpired ad already on the position, whether shown or not.
     */
    private static AdItem findAdForPosition(List<AdItem> cachedAds, long nowMs, int position) {
        if (AppUtils.isCollectionEmpty(cachedAds))
            return null;

        for (AdItem item : cachedAds) {
            if (item.getDuration() > nowMs && item.getPosition() == position)
                return item;
        }

        return null;
    }

    /**
     * Reference match; a loader holds the same config object as its slot.
     */
    private PubmaticSlot findSlot(AdUnitConfig adUnitConfig) {
        if (AppUtils.isCollectionEmpty(slots))
            return null;

        for (PubmaticSlot PubmaticSlot : slots) {
            if (PubmaticSlot.adConfig == adUnitConfig)
                return PubmaticSlot;
        }

        return null;
    }


    /**
     * First unexpired ad with a negative position in list order, shown or not.
     */
    private static AdItem findUnassignedAd(List<AdItem> caches, long nowMs) {
        if (AppUtils.isCollectionEmpty(caches))
            return null;

        for (AdItem ad : caches) {
            if (ad.getDuration() > nowMs && ad.getPosition() < 0)
                return ad;
        }

        return null;
    }

    /**
     * Records the time that scheduleNextRefresh measures against.
     */
    private void onRefreshTick() {
        try {
            lastRunTime = System.currentTimeMillis();
            refreshSlots();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    /**
     * Rebuilds the slot list from the bottom bar config. Slots whose config is still present,
     * found by equals, one slot per config entry, are kept with their caches and loaders. Only
     * new configs get new slots and loaders.
     */
    private void loadAdConfigs() {
        List<AdUnitConfig> placements = new ArrayList<>();

        List<CustomAdSlotDfp> configs = CustomAdSlotDfp.fromJson(settings.getConfigBottomBarSlot());
        if (configs != null) {
            // Only PUBMATIC configs, in any letter case, are used.
            for (AdUnitConfig config : configs) {
                if ("PUBMATIC".equalsIgnoreCase(config.getAdProvider()))
                    placements.add(config);
            }
        }

        // Higher priority sorts first. Example: priorities 1, 3, 2 become 3, 2, 1; the sort is
        // stable, so equal priorities keep config order.
        Collections.sort(placements, new Comparator<AdUnitConfig>() {
            @Override
            public int compare(AdUnitConfig o1, AdUnitConfig o2) {
                if (o1.getPriority() < o2.getPriority())
                    return 1;
                else if (o1.getPriority().intValue() == o2.getPriority().intValue())
                    return 0;
                else
                    return -1;
            }
        });

        List<PubmaticSlot> oldSlots = new ArrayList<>();
        // Lists follow the sorted placements, so each position's configs run from highest priority
        // down.
        adsByPosition.clear();

        if (!AppUtils.isCollectionEmpty(placements)) {
            Set<Integer> mappedSlots = new HashSet<>();
            for (AdUnitConfig config : placements) {

                for (int j = 0; j < config.getPositions().size(); j++) {
                    if (!adsByPosition.containsKey(config.getPositions().get(j))) {
                        List<AdUnitConfig> positions = new ArrayList<>();
                        positions.add(config);
                        adsByPosition.put(config.getPositions().get(j), positions);
                    } else if (adsByPosition.get(config.getPositions().get(j)) != null) {
                        List<AdUnitConfig> list = new ArrayList<>();
                        list = adsByPosition.get(config.getPositions().get(j));
                        list.add(config);
                        adsByPosition.put(config.getPositions().get(j), list);
                    }
                }
            }
            // Each old slot claims the first unclaimed placement equal to its config; kept slots
            // keep their old config object, loader and caches and come first in the new list.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (PubmaticSlot PubmaticSlot : slots) {
                    int index = -1;
                    for (int k = 0; k < placements.size() && index < 0; k++) {
                        if (!mappedSlots.contains(k) && PubmaticSlot.adConfig.equals(placements.get(k))) index = k;
                    }
                    if (index >= 0) {
                        mappedSlots.add(index);
                        oldSlots.add(PubmaticSlot);
                    }
                }
            }

            // Only placements no old slot claimed get a new slot and loader.
            for (int i = 0; i < placements.size(); i++) {
                if (!mappedSlots.contains(i)) {
                    AdUnitConfig config = placements.get(i);
                    PubmaticSlot pubmaticSlot = new PubmaticSlot(config, new PubmaticAdLoader(MainApplication.getInstance(), this, config));
                    oldSlots.add(pubmaticSlot);
                }
            }
        }

        // Old slots that were not claimed are dropped without destroying their ads.
        slots = oldSlots;

        // cache limit
        int fetchRange = settings.getConfigCustomAdsFetchRange();
        // A negative setting falls back to 5 spare ads per slot.
        cacheLimit = fetchRange < 0 ? 5 : fetchRange;

        // fixed retry interval: 1.5 sec
        retryIntervalMs = 1500;

        refreshSlots();
    }

    /**
     * A plain post, not sticky, so only subscribers registered at that moment receive the
     * Placeholder.
     */
    private void notifyFilledIfIdle() {
        if (loadingCount != 0 || !readyToNotify)
            return;

        EventBus.getDefault().post(new Placeholder());
        readyToNotify = false;
    }


    /**
     * The count rises only when a load really starts, matching the single decrement in onAdLoaded
     * or onAdFailed. A busy loader is not asked again.
     */
    private void requestAdLoad(PubmaticSlot PubmaticSlot) {
        if (!PubmaticSlot.loader.isLoading() && MainApplication.getInstance().isAdLoadingAllowed()) {
            loadingCount++;
            PubmaticSlot.loader.load();
        }
    }

    /**
     * Replaces any pending tick with one two minutes away.
     */
    private void schedulePeriodicRefresh() {
        try {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 120 * 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Does nothing with no slots, with loading disallowed or with ads disabled, and then no new
     * periodic tick is set.
     */
    public void refreshSlots() {
        if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled())
            return;

        for (PubmaticSlot pubmaticSlot : slots) {
            if ("PUBMATIC".equalsIgnoreCase(pubmaticSlot.adConfig.getAdProvider()))
                refillSlot(pubmaticSlot, false, System.currentTimeMillis());
        }

        schedulePeriodicRefresh();
    }


    /**
     * Returns null when the position is not configured; otherwise it tries the mapped configs in
     * priority order.
     */
    public AdItem getAdForPosition(int position) {
        if (AppUtils.isCollectionEmpty(slots))
            return null;

        if (!adsByPosition.containsKey(position))
            return null;

        long nowMs = System.currentTimeMillis();
        for (AdUnitConfig adUnitConfig : Objects.requireNonNull(adsByPosition.get(position))) {
            String type = adUnitConfig.getType();
            String placementId = adUnitConfig.getPlacementId();
            for (PubmaticSlot pubmaticSlot : slots) {
                // Slots match by type and placementId ignoring case, not by reference, so any slot
                // sharing both values can serve.
                if (pubmaticSlot.adConfig == null || !type.equalsIgnoreCase(pubmaticSlot.adConfig.getType()) || !placementId.equalsIgnoreCase(pubmaticSlot.adConfig.getPlacementId())) {
                    continue;
                }
                // An ad already on this position wins, so repeated calls for one position return
                // the same ad.
                AdItem cachedAd = findAdForPosition(pubmaticSlot.cachedAds, nowMs, position);
                if (cachedAd != null) {
                    return cachedAd;
                }
                AdItem unassignedAd = findUnassignedAd(pubmaticSlot.cachedAds, nowMs);
                if (unassignedAd != null) {
                    // Claiming the ad fixes its position, so later calls find it through
                    // findAdForPosition.
                    unassignedAd.setPosition(position);
                    return unassignedAd;
                }
            }
        }

        return null;
    }

    /**
     * One configured placement with its own loader; the trim methods replace the lists wholesale.
     */
    static class PubmaticSlot {
        final AdUnitConfig adConfig;
        final PubmaticAdLoader loader;
        List<AdItem> cachedAds = new ArrayList<>();
        List<AdItem> backupAds = new ArrayList<>();

        PubmaticSlot(AdUnitConfig adConfig, PubmaticAdLoader loader) {
            this.adConfig = adConfig;
            this.loader = loader;
        }
    }

    /**
     * True only for positions named by some loaded PUBMATIC config.
     */
    public boolean hasPosition(int position) {
        return adsByPosition.containsKey(position);
    }

    /**
     * Stores the position and schedules a refresh, at once or after the 1.5 s interval.
     */
    public void setRequestedPosition(int position) {
        this.requestedPosition = position;
        scheduleNextRefresh();
    }
}
