/*
 * Keeps Google ad units filled for fixed feed positions and hands loaded ads to those positions.
 * loadAds parses the bottom bar slot config from settings and keeps the GOOGLE units in descending
 * priority. It rebuilds mList from position to configs and builds one AdSlot, with its own
 * GoogleAdLoader, per config. refillSlot requests a load while a slot has fewer than fillLimit
 * live unbound ads, and the loader answers through onAdLoaded or onAdFailed, which adjust
 * pendingLoads. getAdForPosition binds ready ads to positions, and refreshTask repeats
 * refreshSlots every two minutes through the main-looper handler.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.FlagState;
import app.media.Placeholder;
import app.media.StringUtils;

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

/**
 * Keeps ad slots filled for fixed feed positions. All work runs on the handler's thread, the main
 * thread, whichever thread constructed the manager.
 */
public class AdManager {

    static boolean debug;

    /**
     * Read for the slot config JSON, the fetch range, the ads-enabled flag and the extra-event
     * flag.
     */
    private final AppPreferences settings;
    /**
     * Maps a feed position to every config listing it, highest priority first; the TreeMap keeps
     * positions ordered, and loadAds clears and rebuilds it.
     */
    Map<Integer, List<AdUnitConfig>> mList = new TreeMap<>();

    /**
     * Stored by setOffset and added to fillLimit in the argument refillSlot passes to
     * countPlaceholders.
     */
    private int offset;
    /**
     * Target count of live, unbound ready ads per slot; with 0, refillSlot never requests a load,
     * because a count can't be below zero.
     */
    private int fillLimit;
    /**
     * Minimum gap that scheduleReload keeps after the last refresh tick; loadAds sets it to 1500
     * ms.
     */
    private long reloadDelayMs;

    private List<AdSlot> slots;

    /**
     * Set when an ad arrives and cleared when notifyIfIdle posts, so each batch of loads gives one
     * Placeholder event.
     */
    private boolean hasPendingEvent;
    /**
     * Counts requestAd calls not yet answered by onAdLoaded or onAdFailed; notifyIfIdle waits
     * until it is zero.
     */
    private int pendingLoads = 0;

    private long lastReloadTime;
    /**
     * Bound to the main looper, so refreshTask, the delayed loadAds calls and the failure retries
     * all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable instance, so removeCallbacks can drop the queued tick before each repost
     * and at most one tick stays queued.
     */
    private Runnable refreshTask = this::onRefreshTick;

    /**
     * Appends while the ready list is shorter than the slot's position count. When it is full, the
     * first shown or expired ad is destroyed and replaced; if none qualifies, the list grows past
     * capacity until trimReadyAds shrinks it. Example: 2 positions with 2 live, unshown ads gives
     * a third entry.
     */
    private void addAdToSlot(AdItem ad, AdSlot slot) {
        if (!isAdValid(ad)) {
            return;
        }

        int maxSize = slot.placement.getPositions().size();
        if (slot.readyAds.size() < maxSize) {
            slot.readyAds.add(ad);
            notifyIfIdle();
            return;
        }

        // getDuration is compared with the wall clock here and below, so it acts as an absolute
        // expiry time in milliseconds.
        long now = System.currentTimeMillis();

        // Replace the first ad that was already shown or has expired
        int replaceIndex = -1;
        for (int i = 0; i < slot.readyAds.size(); i++) {
            AdItem existing = slot.readyAds.get(i);
            if (existing.isVisible() || existing.getDuration() <= now) {
                replaceIndex = i;
                break;
            }
        }

        if (replaceIndex >= 0) {
            destroyAd(slot.readyAds.get(replaceIndex));
            slot.readyAds.set(replaceIndex, ad);
        } else {
            slot.readyAds.add(ad);
        }
    }

    /**
     * Removes and destroys at most size minus max ads, taking shown or expired ones in list order;
     * live unshown ads are kept even if the list stays too long. Example: max 2, 4 ads, one shown,
     * leaves 3.
     */
    private void trimReadyAds(AdSlot slot) {
        if (slot == null) return;
        int max = slot.placement.getPositions().size();
        int size = slot.readyAds.size();
        if (size <= max) return;

        int diff = size - max;
        long now = System.currentTimeMillis();
        List<AdItem> updatedReadyAds = new ArrayList<>();

        for (AdItem existing : slot.readyAds) {
            if (diff > 0 && (existing.isVisible() || existing.getDuration() <= now)) {
                diff--;
                destroyAd(existing);
                continue;
            }
            updatedReadyAds.add(existing);
        }
        // A new list is built instead of removing while iterating, so code holding the old list
        // reference won't see the change.
        slot.readyAds = updatedReadyAds;
    }

    /**
     * Applies the same rules as trimReadyAds to pendingAds.
     */
    private void trimPendingAds(AdSlot slot) {
        if (slot == null) return;
        int max = slot.placement.getPositions().size();
        int size = slot.pendingAds.size();
        if (size <= max) return;

        int diff = size - max;
        long now = System.currentTimeMillis();
        List<AdItem> updatedPending = new ArrayList<>();

        for (AdItem p : slot.pendingAds) {
            if (diff > 0 && (p.isVisible() || p.getDuration() <= now)) {
                diff--;
                destroyAd(p);
                continue;
            }
            updatedPending.add(p);
        }
        slot.pendingAds = updatedPending;
    }

    // Counts ads that are not yet bound to a feed position
    private static int countPlaceholders(List<AdItem> ads, long now, int placeholderType) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return 0;
        }
        int count = 0;
        for (AdItem ad : ads) {
            // Only a position of exactly -1 counts, and only if the ad has not expired. Example:
            // positions -1, 4 and an expired -1 give 1.
            if (ad.getPosition() == -1 && ad.getDuration() > now) {
                count++;
            }
        }
        return count;
    }

    /**
     * Releases the SDK object wrapped by each known AdItem type; an unknown type or a null inner
     * object is left alone. Called whenever an ad is evicted by a replace or a trim.
     */
    private void destroyAd(AdItem ad) {
        if (ad == null) return;

        if (ad instanceof AdManagerAdItem) {
            AdManagerAdItem admobAd = (AdManagerAdItem) ad;
            if (admobAd.getAdManagerView() != null) {
                admobAd.getAdManagerView().destroy();
            }
        } else if (ad instanceof NativeAdItem) {
            NativeAdItem nativeAd = (NativeAdItem) ad;
            if (nativeAd.getNativeAd() != null) {
                nativeAd.getNativeAd().destroy();
            }
        } else if (ad instanceof NativeCustomFormatItem) {
            NativeCustomFormatItem customAd = (NativeCustomFormatItem) ad;
            if (customAd.getCustomFormatAd() != null) {
                customAd.getCustomFormatAd().destroy();
            }
        }
    }

    /**
     * Returns true for every ad, so addAdToSlot accepts all of them.
     */
    private static boolean isAdValid(AdItem ad) {
        return true;
    }

    /**
     * Trims both lists, then loads if the slot has fewer than fillLimit live unbound ads. After a
     * load, onAdLoaded calls this again with notifyWhenFilled true, so loads chain one at a time
     * until the target is met or the loader is busy or backing off. Example: fillLimit 5 with 3
     * unbound ads means two more rounds. Returns at once if more than 30000 ms passed since
     * startTime.
     */
    private void refillSlot(AdSlot slot, boolean notifyWhenFilled, long startTime) {
        if (slot == null) return;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 30000) {
            return;
        }
        long now = System.currentTimeMillis();
        trimReadyAds(slot);
        trimPendingAds(slot);
        if (countPlaceholders(slot.readyAds, now, offset + fillLimit) < fillLimit) {
            requestLoad(slot);
        } else if (notifyWhenFilled) {
            notifyIfIdle();
        }
    }

    /**
     * Does nothing without slots or while ads are disallowed or disabled. If the last tick was
     * under reloadDelayMs ago, the tick is moved a full delay from now, so repeated setOffset
     * calls keep pushing it back. Example: last tick 500 ms ago gives the next tick in 1500 ms. A
     * negative gap, from a clock set back, runs it at once.
     */
    private void scheduleReload() {
        try {
            if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().canLoadAds() || !settings.getIsAdsEnabled()) {
                return;
            }
            long now = System.currentTimeMillis();
            long pending = now - lastReloadTime;
            if (pending >= 0 && pending < reloadDelayMs) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, reloadDelayMs);
                return;
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 0);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Returns the first unexpired ad already bound to this position, or null.
     */
    private static AdItem findAdForPosition(List<AdItem> list, long now, int position) {
        if (AppUtils.isCollectionEmpty(list)) {
            return null;
        }
        for (AdItem ad : list) {
            if (ad.getDuration() > now && ad.getPosition() == position) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Compares by reference, so only the exact config instance stored in a slot matches; callers
     * skip their slot work on null.
     */
    private AdSlot findSlot(AdUnitConfig placement) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        for (AdSlot s : slots) {
            if (s.placement == placement) return s;
        }
        return null;
    }

    /**
     * Any negative position counts as unbound here, while countPlaceholders counts only -1.
     */
    private static AdItem findUnassignedAd(List<AdItem> list, long now) {
        if (AppUtils.isCollectionEmpty(list)) {
            return null;
        }
        for (AdItem ad : list) {
            if (ad.getDuration() > now && ad.getPosition() < 0) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Records the tick time before refreshing, so scheduleReload measures its gap from the start
     * of the last tick.
     */
    private void onRefreshTick() {
        try {
            lastReloadTime = System.currentTimeMillis();
            refreshSlots();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
    /**
     * A null parse result or no GOOGLE units leave slots as an empty list, and refreshSlots then
     * returns at once.
     */
    private void loadAds() {
        List<AdUnitConfig> combinedBm_Ad = new ArrayList<>();
        List<CustomAdSlotDfp> ads = CustomAdSlotDfp.fromJson(settings.getConfigBottomBarSlot());
        if (ads != null) {
            for(AdUnitConfig unit : ads) {
                if("GOOGLE".equalsIgnoreCase(unit.getAdProvider())) {
                    combinedBm_Ad.add(unit);
                }
            }
        }
        // Sorts by descending priority; Collections.sort is stable, so equal priorities keep their
        // JSON order. Example: priorities 1, 3, 2 become 3, 2, 1.
        Collections.sort(combinedBm_Ad, new Comparator<AdUnitConfig>() {
            @Override
            public int compare(AdUnitConfig placement, AdUnitConfig placement1) {
                if(placement.getPriority().intValue() < placement1.getPriority().intValue()){
                    return 1;
                } else if(placement.getPriority().intValue() == placement1.getPriority().intValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        List<AdSlot> newSlots = new ArrayList<>();

        // Cleared before the rebuild, so positions of removed configs vanish even when no config
        // remains.
        mList.clear();

        if (!AppUtils.isCollectionEmpty(combinedBm_Ad)) {
            Set<Integer> existingIndices = new HashSet<>();

            // Configs are added in sorted order, so each position's list runs from highest
            // priority down. Example: A (priority 3, positions 2 and 5) and B (priority 1,
            // position 5) give {2: [A], 5: [A, B]}.
            for (AdUnitConfig ads1 : combinedBm_Ad) {
                for(int i = 0; i < ads1.getPositions().size(); i++) {
                    if (!mList.containsKey(ads1.getPositions().get(i))) {
                        List<AdUnitConfig> listSlots = new ArrayList<>();
                        listSlots.add(ads1);
                        mList.put(ads1.getPositions().get(i), listSlots);
                    } else if (mList.get(ads1.getPositions().get(i)) != null){
                        List<AdUnitConfig> listSlots = new ArrayList<>();
                        listSlots = mList.get(ads1.getPositions().get(i));
                        listSlots.add(ads1);
                        mList.put(ads1.getPositions().get(i), listSlots);
                    }
                }
            }

            // Keep existing slots whose config is still present
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot existing : slots) {
                    // Matches by equals, taking the first index not yet reused; a retained slot
                    // keeps its old config instance, its ready ads and its loader.
                    int idx = -1;
                    for (int k = 0; k < combinedBm_Ad.size() && idx < 0; k++) {
                        if (!existingIndices.contains(k) && existing.placement.equals(combinedBm_Ad.get(k))) idx = k;
                    }
                    if (idx >= 0) {
                        existingIndices.add(idx);
                        newSlots.add(existing);
                    }
                }
            }

            // Configs not claimed by an old slot get a new slot and loader. The result holds
            // retained slots first, in their old order, then new ones by priority.
            for (int i = 0; i < combinedBm_Ad.size(); i++) {
                if (existingIndices.contains(i)) continue;
                AdUnitConfig p = combinedBm_Ad.get(i);
                newSlots.add(new AdSlot(p, new GoogleAdLoader(MainApplication.getInstance(), this, p)));
            }
        }

        slots = newSlots;
        // A negative range falls back to 5.
        int fillLimitFromConfig = settings.getConfigCustomAdsFetchRange();
        fillLimit = fillLimitFromConfig < 0 ? 5 : fillLimitFromConfig;
        reloadDelayMs = 1500;
        // Refreshes at once so the rebuilt slots start loading without waiting for a tick.
        refreshSlots();
    }

    /**
     * Posts only when no load is outstanding and an ad arrived since the last post. Example: with
     * two loads in flight, the first answer leaves the count at 1 and posts nothing; the second
     * brings it to 0 and posts.
     */
    private void notifyIfIdle() {
        if (pendingLoads == 0 && hasPendingEvent) {
            Placeholder placeholder = new Placeholder();
            org.greenrobot.eventbus.EventBus.getDefault().post(placeholder);
            hasPendingEvent = false;
        }
    }

    /**
     * Skips while the loader is loading or backing off, or while ads are disallowed. The count
     * rises before requestAd, so a decrement from the callback always has a matching increment.
     */
    private void requestLoad(AdSlot slot) {
        if (slot.loader.isLoading() || slot.loader.isBackingOff()) {
            return;
        }
        if (!MainApplication.getInstance().canLoadAds()) {
            return;
        }
        pendingLoads++;
        slot.loader.requestAd();
    }

    /**
     * Replaces the queued tick with one 120000 ms away. Since refreshSlots calls this only after
     * passing its checks, the two-minute cycle stops when they fail, until setOffset or reload
     * restarts work.
     */
    private void scheduleIdleRefresh() {
        try {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 2 * 60 * 1000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True while pendingAds holds fewer entries than the slot has positions; decides whether
     * onAdFailed retries.
     */
    private boolean needsMoreLoads(AdSlot slot) {
        int min = slot.placement.getPositions().size();
        return slot.pendingAds.size() < min;
    }

    public void reload() {
        try {
            // Each call posts its own delayed rebuild; calls are not merged.
            handler.postDelayed(() -> loadAds(), 100);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    /**
     * A custom-format ad gets its impression recorded and its campaign text read for analytics. A
     * null config is logged as empty strings and finds no slot, so refillSlot returns at once.
     */
    public void onAdShown(AdItem ad, String tag, Integer position) {
        if (ad == null) {
            return;
        }
        String campName = "";
        if (ad instanceof NativeCustomFormatItem) {
            NativeCustomFormatItem customAd = (NativeCustomFormatItem) ad;
            customAd.getCustomFormatAd().recordImpression();
            campName = StringUtils.toStringOrNull(customAd.getCustomFormatAd().getText("Campaign"));
        }

        AdUnitConfig placement = ad.getCard();
        // Marking the ad visible lets addAdToSlot and the trims evict it; without refreshOnShown,
        // a shown ad stays until it expires.
        if (placement != null && placement.getRefreshOnShown()) {
            ad.setVisible(true);
        }
        AdSlot slot = findSlot(placement);
        AnalyticsLogger.logBottomBarAdShown(ad.getTag(), campName, placement != null ? placement.getPlacementId() : "", tag, position, placement != null ? placement.getType() : "");
        refillSlot(slot, false, System.currentTimeMillis());
    }

    /**
     * Slots built by loadAds hold only GOOGLE configs, so the provider check passes for them.
     * Scheduling the idle refresh last keeps the cycle going.
     */
    public void refreshSlots() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }
        if (!MainApplication.getInstance().canLoadAds()) {
            return;
        }
        if (!settings.getIsAdsEnabled()) {
            return;
        }
        for (AdSlot slot : slots) {
            if (!"GOOGLE".equalsIgnoreCase(slot.placement.getAdProvider())) {
                continue;
            }
            refillSlot(slot, false, System.currentTimeMillis());
        }
        scheduleIdleRefresh();
    }

    /**
     * Tries each config listed for the position in priority order, matching slots by type and
     * placement id, ignoring case. An ad already bound to the position is returned first;
     * otherwise the first live unbound ad is bound and returned. Binding lowers the slot's unbound
     * count, so the next refill loads a replacement. Example: position 5 with [A, B] checks A's
     * slot, then B's.
     */
    public AdItem getAdForPosition(int itemPos) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        if (!mList.containsKey(itemPos)) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (AdUnitConfig slotData : mList.get(itemPos)) {
            String type = slotData.getType();
            String mId = slotData.getPlacementId();
            for (AdSlot slot : slots) {
                AdUnitConfig adUnitConfig = slot.placement;
                if (adUnitConfig != null && type.equalsIgnoreCase(adUnitConfig.getType()) && mId.equalsIgnoreCase(slot.placement.getPlacementId())) {
                    AdItem matched = findAdForPosition(slot.readyAds, now, itemPos);
                    if (matched != null) return matched;
                    AdItem unassigned = findUnassignedAd(slot.readyAds, now);
                    if (unassigned != null) {
                        unassigned.setPosition(itemPos);
                        return unassigned;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Read by onAdClicked; while null, the click is logged with null title and campaign and
     * position -1.
     */
    private NativeCustomFormatItem sourceAd;

    void onAdClicked(GoogleAdLoader loader) {
        AdUnitConfig config = loader.getAdConfig();

        String title = null, campName = null;
        int pos = -1;
        if (sourceAd != null) {
            title = sourceAd.getCustomFormatId();
            campName = sourceAd.getCampaign();
            pos = sourceAd.getPosition();
        }

        AnalyticsLogger.logBottomBarAdClickWithTemplate(config.getPlacementId(), title, campName, config.getType(), pos);
    }

    /**
     * The count drops before the slot lookup, so notifyIfIdle can post even when the config no
     * longer has a slot. Only error code 0 schedules a retry, after the loader's delay and only if
     * needsMoreLoads; requestLoad repeats its busy and permission checks then. FlagState(true) is
     * posted whenever the slot is found.
     */
    void onAdFailed(GoogleAdLoader loader, int errorCode) {
        pendingLoads--;
        notifyIfIdle();
        AdUnitConfig config = loader.getAdConfig();
        AdSlot slot = findSlot(config);
        if (slot == null) return;

        if (errorCode == 0) {
            AnalyticsLogger.logBottomBarAdLoadFailed(errorCode,config.getPlacementId(),config.getType());
            if (needsMoreLoads(slot)) {
                handler.postDelayed(() -> requestLoad(slot), loader.getRetryDelay());
            }
        } else {
            AnalyticsLogger.logBottomBarAdLoadFailed(errorCode,config.getPlacementId(),config.getType());
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState(true));
    }

    /**
     * The count drops even when no slot is found. hasPendingEvent is set before adding, so
     * notifyIfIdle in addAdToSlot or refillSlot can post once loads are settled.
     */
    void onAdLoaded(GoogleAdLoader loader, AdItem ad) {
        if (settings.getEnableAdditionalEvent()) {
            AnalyticsLogger.logBottomBarAdRequestSuccess(ad.getTag(), ad.getPosition(), ad.getCard().getPlacementId(), ad.getCard().getType());
        }

        AdSlot slot = findSlot(loader.getAdConfig());
        pendingLoads--;

        if (slot == null) return;
        hasPendingEvent = true;
        addAdToSlot(ad, slot);
        refillSlot(slot, true, System.currentTimeMillis());
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // Throttled through scheduleReload, so fast offset changes don't trigger a refresh each.
        scheduleReload();
    }

    /**
     * Pairs one config with its loader. readyAds holds loaded ads for positions; pendingAds is
     * trimmed and checked by needsMoreLoads. Trims replace both lists, so don't keep references
     * across a refill.
     */
    static class AdSlot {
        final AdUnitConfig placement;
        final GoogleAdLoader loader;
        List<AdItem> readyAds = new ArrayList<>();
        List<AdItem> pendingAds = new ArrayList<>();

        AdSlot(AdUnitConfig placement, GoogleAdLoader loader) {
            this.placement = placement;
            this.loader = loader;
        }
    }

    public AdManager() {
        this.settings = MainApplication.getSettings();

        hasPendingEvent = false;

        // loadAds runs 100 ms later, so until then slots is null and getAdForPosition returns
        // null.
        handler.postDelayed(() -> loadAds(), 100);
    }
}
