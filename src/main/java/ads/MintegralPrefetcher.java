/*
 * Keeps a per-slot cache of prefetched Mintegral full-page ads and hands them out by feed
 * position. One second after construction, and after each scheduleConfigReload, loadAdConfigs
 * builds the slot list from settings. Each slot pairs a config with its own MintegralAdRequest and
 * two ad lists, and refreshSlots then asks every slot to refill. Loader callbacks change a shared
 * in-flight counter; once it drops to zero after a success, a sticky DetailStub event is posted.
 * collectAssignedAds spreads unshown ads over configured positions, while setRequestedPosition and
 * onAdShown trigger more refills, all on a main-looper Handler with a two-minute periodic tick.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.BaseItem;
import app.ads.BannerBaseItem;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.DetailStub;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MintegralPrefetcher {
    static boolean loaded;
    private final AppPreferences settings;
    private Runnable refreshTask;
    private List<MintegralSlot> slots;
    private long lastRunTime;
    /**
     * Loads started by requestAdLoad and not yet answered by onAdLoaded or onAdFailed;
     * notifyFilledIfIdle posts only when this is zero.
     */
    private int loadingCount = 0;
    /**
     * Centre of the position window that refillSlot passes to positionsNear.
     */
    private int requestedPosition;
    /**
     * Half-width of the window around requestedPosition, inclusive on both sides.
     */
    private int cacheLimit;
    private long retryIntervalMs;
    /**
     * Bound to the main looper, so every posted refresh and reload runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by a successful load and cleared after the event is posted, so a round of failures alone
     * never posts.
     */
    private boolean readyToNotify;
    /**
     * Position to every config listing it, rebuilt on each config load; the TreeMap keeps
     * positions in ascending order.
     */
    Map<Integer, List<AdConfig2>> adsByPosition = new TreeMap<>();

    public MintegralPrefetcher() {
        this.refreshTask = () -> onRefreshTick();
        this.settings = MainApplication.getSettings();
        readyToNotify = false;

        handler.postDelayed(this::loadAdConfigs, 1000);
    }

    private static boolean isAdValid(BaseItem baseItem) {
        return true;
    }

    /**
     * Runs per successful load: logs if enabled, finds the slot owning the loader's config, stores
     * the ad, then re-runs refillSlot with notification so a slot that is now full can announce
     * it.
     */
    void onAdLoaded(MintegralAdRequest adLoader, BaseItem baseItem) {
        if(MainApplication.getSettings().getEnableAdditionalEvent()) {
            AnalyticsLogger.logFullPageAdRequestSuccess(baseItem.getKey(), baseItem.getPosition(), baseItem.getPlacementAd().getPlacementId(), baseItem.getPlacementAd().getType());
        }
        AdConfig2 config = adLoader.getModel();
        MintegralSlot mintegralSlot = findSlot(config);
        // The counter drops before the slot lookup, so a load finishing after a reload dropped its
        // slot still balances requestAdLoad's increment; that ad is released because no slot will
        // own it.
        loadingCount--;
        if (mintegralSlot == null) {
            releaseAd(baseItem);
            return;
        }
        readyToNotify = true;
        addToCache(baseItem, mintegralSlot);
        refillSlot(mintegralSlot, true, System.currentTimeMillis());
    }

    void onAdFailed(MintegralAdRequest adLoader) {
        loadingCount--;
        notifyFilledIfIdle();
    }

    /**
     * Appends without a size check; the trimCache call inside the following refillSlot brings the
     * list back toward the limit.
     */
    private void addToCache(BaseItem item, MintegralSlot mintegralSlot) {
        if (!isAdValid(item))
            return;

        AdConfig2 config = mintegralSlot.adConfig;

        mintegralSlot.cachedAds.add(item);
    }

    /**
     * Drops ads beyond one per configured position, first ones in list order that are shown or
     * whose getDuration time has passed. Example: 3 positions, 5 cached, so excess is 2 and the
     * first two shown or expired ads are released; unshown unexpired ads are kept even if the list
     * stays over the limit.
     */
    private void trimCache(MintegralSlot mintegralSlot) {
        if (mintegralSlot == null)
            return;

        int limit = mintegralSlot.adConfig.getPositions().size();
        int excess = mintegralSlot.cachedAds.size() - limit;

        if (excess <= 0)
            return;

        long nowMs = System.currentTimeMillis();
        List<BaseItem> kept = new ArrayList<>();
        for (BaseItem item : mintegralSlot.cachedAds) {
            if (excess > 0 && (item.isVisible() || item.getDuration() <= nowMs)) {
                excess--;
                releaseAd(item);
                continue;
            }

            kept.add(item);
        }

        mintegralSlot.cachedAds = kept;
    }

    /**
     * Same trimming rule as trimCache, applied to backupAds.
     */
    private void trimBackupCache(MintegralSlot mintegralSlot) {
        if (mintegralSlot == null)
            return;

        int limit = mintegralSlot.adConfig.getPositions().size();
        int excess = mintegralSlot.backupAds.size() - limit;

        if (excess <= 0)
            return;

        long nowMs = System.currentTimeMillis();
        List<BaseItem> kept = new ArrayList<>();
        for (BaseItem item : mintegralSlot.backupAds) {
            if (excess > 0 && (item.isVisible() || item.getDuration() <= nowMs)) {
                excess--;
                releaseAd(item);
                continue;
            }

            kept.add(item);
        }

        mintegralSlot.backupAds = kept;
    }

    /**
     * Trims both lists, then starts a load when the window around requestedPosition needs more
     * ads, or else notifies if asked; it returns early if over 30 s have passed since startTime.
     */
    private void refillSlot(MintegralSlot mintegralSlot, boolean sendNotification, long startTime) {
        if (mintegralSlot == null)
            return;

        if ((System.currentTimeMillis() - startTime) > 30000)
            return;

        long nowMs = System.currentTimeMillis();

        // Backoff: while the loader's last start plus its current delay lies in the future, the
        // whole pass is skipped, trimming included. Example: start 10000, delay 2000, now 11500
        // gives retryAt 12000, so nothing happens.
        if (mintegralSlot.loader.getLoadStartTime() > 0L) {
            long retryAt = (mintegralSlot.loader.getLoadStartTime() + mintegralSlot.loader.getCurrentDelay());

            if (retryAt > nowMs)
                return;
        }

        trimCache(mintegralSlot);
        trimBackupCache(mintegralSlot);

        // Unassigned ads are spare stock; together with ads already on window positions they are
        // weighed against the window in needsRefill.
        int unassigned = countUnassigned(mintegralSlot.cachedAds, System.currentTimeMillis());
        List<Integer> positions = positionsNear(mintegralSlot.adConfig.getPositions(), requestedPosition, cacheLimit);
        boolean hasSpace = needsRefill(unassigned, mintegralSlot.cachedAds, positions);

        if (hasSpace) {
            requestAdLoad(mintegralSlot);
        } else {
            if (sendNotification)
                notifyFilledIfIdle();
        }
    }

    /**
     * Counts unshown, unexpired ads with a negative position; an empty or null list gives 0.
     */
    private static int countUnassigned(List<BaseItem> cachedAds, long nowMs) {
        if (AppUtils.isCollectionEmpty(cachedAds))
            return 0;

        int count = 0;
        for (BaseItem item : cachedAds) {
            if (!item.isVisible() && item.getDuration() > nowMs && item.getPosition() < 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only a BannerBaseItem with a banner view is released; other item types are left as they are.
     */
    private void releaseAd(BaseItem ad) {
        if (ad == null) return;

        if (ad instanceof BannerBaseItem) {
            BannerBaseItem banner = (BannerBaseItem) ad;
            if (banner.getBannerView() != null) banner.getBannerView().release();
        }
    }

    /**
     * Example with retryIntervalMs 1500: last tick 400 ms ago schedules the tick in the full 1500
     * ms, not the remaining 1100; 2000 ms ago, or a negative gap after a clock change, runs it at
     * once. Removing first leaves a single pending tick.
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
     * Finds a shown, unexpired ad already placed at the position.
     */
    private static BaseItem findAdForPosition(List<BaseItem> cachedAds, long nowMs, int position) {
        if (AppUtils.isCollectionEmpty(cachedAds))
            return null;

        for (BaseItem item : cachedAds) {
            if (item.isVisible() && item.getDuration() > nowMs && item.getPosition() == position)
                return item;
        }

        return null;
    }

    /**
     * Matches by reference; a slot and its loader share one config object, and kept slots keep
     * theirs across reloads.
     */
    private MintegralSlot findSlot(AdConfig2 adSlotConfig) {
        if (AppUtils.isCollectionEmpty(slots))
            return null;

        for (MintegralSlot mintegralSlot : slots) {
            if (mintegralSlot.adConfig == adSlotConfig)
                return mintegralSlot;
        }

        return null;
    }

    /**
     * Example: window positions [3, 6, 9], 1 unassigned ad, cached ads at 3 and 20 give 1 hit; 3 >
     * 1 + 1, so a load is needed. Each ad counts once at most, but two ads on one position count
     * twice.
     */
    private boolean needsRefill(int currentCount, List<BaseItem> cachedAds, List<Integer> positions) {
        int configuredPositions = positions.size();
        int hits = 0;
        for (int i = 0; i < cachedAds.size(); i++) {
            for (int j = 0; j < positions.size(); j++) {
                if (cachedAds.get(i).getPosition() == positions.get(j)) {
                    hits++;
                    break;
                }
            }
        }
        if (configuredPositions > (currentCount + hits))
            return true;

        return false;

    }


    /**
     * Returns the first unshown, unexpired ad with a negative position, in list order.
     */
    private static BaseItem findUnassignedAd(List<BaseItem> caches, long nowMs) {
        if (AppUtils.isCollectionEmpty(caches))
            return null;

        for (BaseItem ad : caches) {
            if (!ad.isVisible() && ad.getDuration() > nowMs && ad.getPosition() < 0)
                return ad;
        }

        return null;
    }

    /**
     * Records the tick time that scheduleNextRefresh compares against.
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
     * Any item counts, whether shown or expired.
     */
    private boolean hasAdForPosition(List<BaseItem> list, int pos) {
        for (BaseItem item : list) {
            if (pos == item.getPosition())
                return true;
        }
        return false;
    }

    /**
     * Unlike the bottom bar prefetcher, configs keep their config order and are not sorted by
     * priority. Existing slots are kept when an equal config not yet taken is found.
     */
    private void loadAdConfigs() {
        List<AdConfig2> placements = new ArrayList<>();

        settings.getTenant();
        // Only configs whose provider is MINTEGRAL, in any letter case, become placements; their
        // order is kept.
        List<DfpAdSlot> configs = DfpAdSlot.fromJson(settings.getConfigDfpAdSlots());
        if (configs != null) {
            for (AdConfig2 config : configs) {
                if ("MINTEGRAL".equalsIgnoreCase(config.getAdProvider()))
                    placements.add(config);
            }
        }

        List<MintegralSlot> oldSlots = new ArrayList<>();
        // Each position gets every config naming it, in config order; a config listing a position
        // twice appears twice in its list.
        adsByPosition.clear();

        if (!AppUtils.isCollectionEmpty(placements)) {
            Set<Integer> mappedSlots = new HashSet<>();
            for (AdConfig2 config : placements) {

                for (int j = 0; j < config.getPositions().size(); j++) {
                    if (!adsByPosition.containsKey(config.getPositions().get(j))) {
                        List<AdConfig2> positions = new ArrayList<>();
                        positions.add(config);
                        adsByPosition.put(config.getPositions().get(j), positions);
                    } else if (adsByPosition.get(config.getPositions().get(j)) != null) {
                        List<AdConfig2> list = new ArrayList<>();
                        list = adsByPosition.get(config.getPositions().get(j));
                        list.add(config);
                        adsByPosition.put(config.getPositions().get(j), list);
                    }
                }
            }
            // Kept slots come first in their old order with their old config object, loader and
            // caches; mappedSlots stops two old slots from claiming the same placement index.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (MintegralSlot mintegralSlot : slots) {
                    int index = -1;
                    for (int k = 0; k < placements.size() && index < 0; k++) {
                        if (!mappedSlots.contains(k) && mintegralSlot.adConfig.equals(placements.get(k))) index = k;
                    }
                    if (index >= 0) {
                        mappedSlots.add(index);
                        oldSlots.add(mintegralSlot);
                    }
                }
            }

            // Only unclaimed placements get a new slot and loader, with the mute setting read at
            // this moment.
            for (int i = 0; i < placements.size(); i++) {
                if (!mappedSlots.contains(i)) {
                    AdConfig2 config = placements.get(i);
                    boolean startMuted = settings.getStartVideoAdsMuted();
                    MintegralSlot mintegralSlot = new MintegralSlot(config, new MintegralAdRequest(MainApplication.getInstance(), this, config, startMuted, false));
                    oldSlots.add(mintegralSlot);
                }
            }
        }

        // Dropped slots have their cached and backup banners released; their loaders are not
        // touched.
        if (!AppUtils.isCollectionEmpty(slots)) {
            for (MintegralSlot mintegralSlot : slots) {
                if (!oldSlots.contains(mintegralSlot)) {
                    for (BaseItem item : mintegralSlot.cachedAds)
                        releaseAd(item);
                    for (BaseItem item : mintegralSlot.backupAds)
                        releaseAd(item);
                }
            }
        }

        slots = oldSlots;

        // fetch range around the requested position
        int fetchRange = settings.getConfigFullPageAdsFetchRange();
        // A negative setting falls back to 5, so the window is requestedPosition ±5.
        cacheLimit = fetchRange < 0 ? 5 : fetchRange;

        // default: 1.5 sec
        int delayMs = settings.getConfigFullPageAdsPositionDelay();
        // A negative setting falls back to 1500 ms; the value is used as-is by
        // scheduleNextRefresh.
        retryIntervalMs = delayMs < 0 ? 1500 : delayMs;

        refreshSlots();
    }

    /**
     * Posted sticky, so a subscriber registering later still receives the latest DetailStub.
     */
    private void notifyFilledIfIdle() {
        if (loadingCount != 0 || !readyToNotify)
            return;

        EventBus.getDefault().postSticky(new DetailStub());
        readyToNotify = false;
    }

    /**
     * Keeps list entries inside [num - rangeSize, num + rangeSize]. Example: [2, 8, 15], num 6,
     * range 5 gives [1, 11] and so [2, 8]; duplicates and order are kept.
     */
    private List<Integer> positionsNear(List<Integer> list, int num, int rangeSize) {
        int rangeMax = num + rangeSize;
        int rangeMin = num - rangeSize;
        int size = list.size();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (list.get(i) >= rangeMin && list.get(i) <= rangeMax)
                positions.add(list.get(i));
        }
        return positions;
    }

    /**
     * A busy loader is not asked again, and the counter rises only when a load really starts.
     */
    private void requestAdLoad(MintegralSlot mintegralSlot) {
        if (!mintegralSlot.loader.isLoading() && MainApplication.getInstance().isAdLoadingAllowed()) {
            loadingCount++;
            mintegralSlot.loader.load();
        }
    }

    /**
     * Replaces any pending tick with one two minutes away; refreshSlots calls this after each
     * pass.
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
     * Resets every unshown ad in both lists to -1 so collectAssignedAds can redistribute them;
     * shown ads keep their position.
     */
    private void unassignUnshownAds() {
        if (AppUtils.isCollectionEmpty(slots))
            return;

        for (MintegralSlot mintegralSlot : slots) {
            if (AppUtils.isCollectionEmpty(mintegralSlot.cachedAds))
                continue;

            for (BaseItem item : mintegralSlot.cachedAds) {
                if (!item.isVisible()) {
                    item.setPosition(-1);
                }
            }

            if (AppUtils.isCollectionEmpty(mintegralSlot.backupAds))
                continue;

            for (BaseItem item : mintegralSlot.backupAds) {
                if (!item.isVisible()) {
                    item.setPosition(-1);
                }
            }
        }
    }

    /**
     * Each call queues another delayed reload, since pending ones are not removed.
     */
    public void scheduleConfigReload() {
        try {
            handler.postDelayed(this::loadAdConfigs, 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    public void onAdShown(BaseItem ad) {
        if (ad == null)
            return;

        AdConfig2 adConfig = ad.getPlacementAd();

        // Marked shown only when the config asks for refresh on shown; a shown ad no longer counts
        // as unassigned and becomes first in line for trimming, so the refill below can request a
        // replacement.
        if (adConfig != null && adConfig.getRefreshOnShown()) {
            ad.setVisible(true);
        }

        MintegralSlot mintegralSlot = findSlot(adConfig);
        refillSlot(mintegralSlot, false, System.currentTimeMillis());
    }

    /**
     * Does nothing with no slots, with ad loading disallowed or with ads disabled; in that case
     * the periodic tick is not renewed either.
     */
    public void refreshSlots() {
        if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled())
            return;

        for (MintegralSlot mintegralSlot : slots) {
            if ("MINTEGRAL".equalsIgnoreCase(mintegralSlot.adConfig.getAdProvider()))
                refillSlot(mintegralSlot, false, System.currentTimeMillis());
        }

        schedulePeriodicRefresh();
    }

    /**
     * Returns at most one ad per position, in ascending position order.
     */
    public List<BaseItem> collectAssignedAds() {
        List<BaseItem> list = new ArrayList<>();

        if (AppUtils.isCollectionEmpty(slots))
            return list;

        unassignUnshownAds();

        Map<Integer, BaseItem> assigned = new TreeMap<>();
        long nowMs = System.currentTimeMillis();
        // Slots are visited in list order; each position takes the slot's next unassigned ad,
        // since the previous pick got a position and stops being unassigned.
        for (MintegralSlot mintegralSlot : slots) {
            if (mintegralSlot.adConfig.getStartTime() > nowMs || mintegralSlot.adConfig.getEndTime() < nowMs)
                continue;

            for (int pos : mintegralSlot.adConfig.getPositions()) {
                BaseItem unassignedAd = findUnassignedAd(mintegralSlot.cachedAds, nowMs);
                if (unassignedAd != null) {
                    BaseItem prev = assigned.get(pos);
                    boolean highPriority = false;

                    // A new ad replaces an earlier slot's pick when there is none, when that pick
                    // is shown, or when comparePriority ranks the new one lower than zero against
                    // it; the displaced ad goes back to -1.
                    if (prev == null || prev.isVisible() || (AdConfig2.comparePriority(unassignedAd.getPlacementAd(), prev.getPlacementAd()) < 0))
                        highPriority = true;

                    if (highPriority) {
                        unassignedAd.setPosition(pos);
                        assigned.put(pos, unassignedAd);
                        if (prev != null) {
                            prev.setPosition(-1);
                        }
                    }
                } else {
                    // With no spare cached ad, a backup ad may take the position but is not
                    // returned; otherwise a shown cached ad still on it is kept in the result.
                    boolean hasAdForPosition = hasAdForPosition(mintegralSlot.backupAds, pos);
                    if (!hasAdForPosition) {
                        BaseItem unassignedBackupAd = findUnassignedAd(mintegralSlot.backupAds, nowMs);
                        if (unassignedBackupAd != null) {
                            unassignedBackupAd.setPosition(pos);
                        } else {
                            BaseItem item = findAdForPosition(mintegralSlot.cachedAds, nowMs, pos);
                            if (item != null) {
                                assigned.put(pos, item);
                            }
                        }
                    }
                }
            }
        }

        // Positions are written again because a later replacement may have reset a chosen ad to
        // -1.
        for (Map.Entry<Integer, BaseItem> entry : assigned.entrySet()) {
            int pos = entry.getKey();
            BaseItem ad = entry.getValue();
            ad.setPosition(pos);
            list.add(ad);
        }
        return list;
    }

    /**
     * Moves the refill window and schedules a refresh, at once or after retryIntervalMs.
     */
    public void setRequestedPosition(int position) {
        this.requestedPosition = position;
        scheduleNextRefresh();
    }

    /**
     * One configured placement with its own loader; both lists are replaced wholesale by the trim
     * methods.
     */
    static class MintegralSlot {
        final AdConfig2 adConfig;
        final MintegralAdRequest loader;
        List<BaseItem> cachedAds = new ArrayList<>();
        List<BaseItem> backupAds = new ArrayList<>();

        MintegralSlot(AdConfig2 adSlotConfig, MintegralAdRequest adLoader) {
            this.adConfig = adSlotConfig;
            this.loader = adLoader;
        }
    }
}
