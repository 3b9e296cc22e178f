/*
 * Keeps a stock of PELVOVIK bottom-bar ads and hands them out by feed position. loadConfig parses
 * the slot configs from settings, sorts them by descending priority and rebuilds adsByPosition. It
 * keeps one AdSlot per config, a config paired with its BannerAdLoader2, and reuses slots whose
 * config is equal. A main-thread Handler runs refreshAll, which trims each slot and requests
 * another ad whenever fewer than adLimit unassigned, unexpired ads remain, then books the next run
 * 120 seconds out. Loaders deliver results to onAdLoaded, which stores the ad and reprocesses that
 * slot, and getAd binds stored ads to positions.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import app.ads.AdItem;
import app.ads.AdManagerAdItem;
import app.ads.NativeAdItem;
import app.ads.NativeCustomFormatItem;

import app.media.AppPreferences;
import app.media.AppLogger;
import app.media.EmptyEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps one AdSlot per PELVOVIK config and maps feed positions to configs. It refills each slot
 * until the count of unassigned ads reaches adLimit, then posts EmptyEvent.
 */
public class AdSlotManager {

    private static final long REFRESH_DELAY_MS = 120000L;
    /**
     * processSlot gives up when more than this many milliseconds have passed since the start time
     * its caller passes in.
     */
    private static final long MAX_INACTIVE_REFRESH_DELAY_MS = 30000L;
    /**
     * Minimum gap that scheduleLoad keeps between refresh runs.
     */
    private static final long DEFAULT_RETRY_DELAY_MS = 1500L;

    private final AppPreferences settings;
    private List<AdSlot> slots;
    /**
     * Maps a feed position to the configs that cover it, each list in descending priority order.
     */
    Map<Integer, List<AdUnitConfig>> adsByPosition = new TreeMap<>();

    private long retryDelay;
    private int adLimit;
    private int position;

    private long lastRefresh;
    /**
     * Requests started by requestAdIfNeeded and not yet answered in onAdLoaded; EmptyEvent waits
     * for this to reach 0.
     */
    private int pendingLoads = 0;
    /**
     * True once an ad arrives after the last EmptyEvent.
     */
    private boolean pendingNotify;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks in the schedulers cancels any earlier booking before
     * a new one is posted.
     */
    private Runnable refreshTask = this::runScheduledLoad;

    static boolean adLoadingActive = false;
    
    public AdSlotManager() {
        settings = MainApplication.getSettings();
        pendingNotify = false;
        // Config is read 100 ms later on the main looper, not inside the constructor.
        handler.postDelayed(this::loadConfig, 100L);
    }

    private static boolean isValid(AdItem ad) {
        return true;
    }

    /**
     * Capacity is the number of positions in the slot's config. Below capacity the ad is appended
     * and EmptyEvent may fire. At capacity, the first visible or expired ad is destroyed and
     * replaced. If there is neither, the list grows past capacity and trimLoadedAds shrinks it
     * later. Example: positions [3, 8] with loadedAds [A visible, B]; a new C destroys A and gives
     * [C, B].
     */
    private void addAdToSlot(AdItem ad, AdSlot s) {
        if (!isValid(ad)) {
            return;
        }
        int maxItems = s.adModel.getPositions().size();
        if (s.loadedAds.size() < maxItems) {
            s.loadedAds.add(ad);
            notifyAdsLoaded();
            return;
        }
        long now = System.currentTimeMillis();
        int slotIdx = -1;
        for (int i = 0; i < s.loadedAds.size(); i++) {
            AdItem candidate = s.loadedAds.get(i);
            if (candidate.isVisible() || candidate.getDuration() <= now) {
                slotIdx = i;
                break;
            }
        }
        if (slotIdx >= 0) {
            destroyAd(s.loadedAds.get(slotIdx));
            s.loadedAds.set(slotIdx, ad);
            return;
        }
        s.loadedAds.add(ad);
    }

    /**
     * Removes at most total minus capacity items, and only visible or expired ones, in list order,
     * destroying each. With capacity 2, four items and only one expired, one is removed and three
     * remain.
     */
    private void trimLoadedAds(AdSlot s) {
        if (s == null) {
            return;
        }
        int maxItems = s.adModel.getPositions().size();
        int total = s.loadedAds.size();
        if (total <= maxItems) {
            return;
        }
        int toRemove = total - maxItems;
        long now = System.currentTimeMillis();
        List<AdItem> remaining = new ArrayList<>();
        for (AdItem item : s.loadedAds) {
            if (toRemove > 0 && (item.isVisible() || item.getDuration() <= now)) {
                toRemove--;
                destroyAd(item);
            } else {
                remaining.add(item);
            }
        }
        s.loadedAds = remaining;
    }

    /**
     * Same trimming rule as trimLoadedAds, applied to displayQueue.
     */
    private void trimDisplayQueue(AdSlot s) {
        if (s == null) {
            return;
        }
        int maxItems = s.adModel.getPositions().size();
        int total = s.displayQueue.size();
        if (total <= maxItems) {
            return;
        }
        int toRemove = total - maxItems;
        long now = System.currentTimeMillis();
        List<AdItem> remaining = new ArrayList<>();
        for (AdItem item : s.displayQueue) {
            if (toRemove > 0 && (item.isVisible() || item.getDuration() <= now)) {
                toRemove--;
                destroyAd(item);
            } else {
                remaining.add(item);
            }
        }
        s.displayQueue = remaining;
    }

    /**
     * getDuration is compared to the current time as an expiry instant; returns the first
     * unexpired item already bound to this position.
     */
    private static AdItem findReadyAd(List<AdItem> list, long now, int position) {
        if (AppUtils.isCollectionEmpty(list)) {
            return null;
        }
        for (AdItem item : list) {
            if (item.getDuration() > now && item.getPosition() == position) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts unexpired items whose position is still -1.
     */
    private static int countUnusedAds(List<AdItem> list, long now, int position) {
        if (AppUtils.isCollectionEmpty(list)) {
            return 0;
        }
        int count = 0;
        for (AdItem item : list) {
            // Only exactly -1 counts here, while findUnusedAd accepts any negative position.
            if (item.getPosition() == -1 && item.getDuration() > now) {
                count++;
            }
        }
        return count;
    }

    /**
     * Releases the SDK object behind each of the three known item kinds; any other AdItem subclass
     * is left untouched.
     */
    private void destroyAd(AdItem item) {
        if (item == null) {
            return;
        }
        if (item instanceof AdManagerAdItem) {
            AdManagerAdItem v = (AdManagerAdItem) item;
            if (v.getAdManagerView() != null) {
                v.getAdManagerView().destroy();
            }
        } else if (item instanceof NativeAdItem) {
            NativeAdItem n = (NativeAdItem) item;
            if (n.getNativeAd() != null) {
                n.getNativeAd().destroy();
            }
        } else if (item instanceof NativeCustomFormatItem) {
            NativeCustomFormatItem nc = (NativeCustomFormatItem) item;
            if (nc.getCustomFormatAd() != null) {
                nc.getCustomFormatAd().destroy();
            }
        }
    }

    private static AdItem findUnusedAd(List<AdItem> list, long now) {
        if (AppUtils.isCollectionEmpty(list)) {
            return null;
        }
        for (AdItem item : list) {
            if (item.getDuration() > now && item.getPosition() < 0) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by reference, so the loader's model must be the same instance as the slot's;
     * loadConfig keeps that instance when it reuses a slot.
     */
    private AdSlot findSlot(AdUnitConfig ad) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        for (AdSlot slot : slots) {
            if (slot.adModel == ad) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Example: with adLimit 5 and three unused, unexpired ads, the slot requests one more. With
     * five or more it requests nothing and, when cleanup is set, tries to post EmptyEvent.
     */
    private void processSlot(AdSlot s, boolean cleanup, long startMs) {
        if (s == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - startMs > MAX_INACTIVE_REFRESH_DELAY_MS) {
            return;
        }
        System.currentTimeMillis();
        trimLoadedAds(s);
        trimDisplayQueue(s);
        if (countUnusedAds(s.loadedAds, System.currentTimeMillis(), position + adLimit) < adLimit) {
            requestAdIfNeeded(s);
        } else if (cleanup) {
            notifyAdsLoaded();
        }
    }

    /**
     * Throttles refreshes. If the last run was under retryDelay ago, the run is booked a full
     * retryDelay from now, not just the remainder; otherwise it is posted with no delay. A
     * negative gap, as after a clock change, runs at once. Example: retryDelay 1500 and a last run
     * 400 ms ago put the next run 1900 ms after that last run.
     */
    private void scheduleLoad() {
        try {
            if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled()) {
                return;
            }
            long sinceLastRefresh = System.currentTimeMillis() - lastRefresh;
            if (sinceLastRefresh >= 0L && sinceLastRefresh < retryDelay) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, retryDelay);
                return;
            }
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 0L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void runScheduledLoad() {
        try {
            // Stamped before refreshAll so the throttle measures from the start of this run.
            lastRefresh = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void loadConfig() {
        List<AdUnitConfig> configs = new ArrayList<>();
        // A null parse result leaves configs empty, which clears every slot below.
        List<CustomAdSlotDfp> slotConfigs = CustomAdSlotDfp.fromJson(settings.getConfigBottomBarSlot());
        if (slotConfigs != null) {
            for (AdUnitConfig c : slotConfigs) {
                String provider = c.getAdProvider();
                if ("PELVOVIK".equalsIgnoreCase(provider)) {
                    configs.add(c);
                }
            }
        }
        // Returns 1 when c1 has the lower priority, so higher priorities sort first; priorities
        // are unboxed, so a null priority throws.
        Collections.sort(configs, new Comparator<AdUnitConfig>() {
            @Override
            public int compare(AdUnitConfig c1, AdUnitConfig c2) {
                return c1.getPriority() < c2.getPriority() ? 1 : (c1.getPriority().intValue() == c2.getPriority().intValue() ? 0 : -1);
            }
        });
        List<AdSlot> newSlots = new ArrayList<>();
        adsByPosition.clear();
        if (!AppUtils.isCollectionEmpty(configs)) {
            Set<Integer> used = new HashSet<>();
            for (AdUnitConfig adUnit : configs) {
                for (int j = 0; j < adUnit.getPositions().size(); j++) {
                    // Each position collects configs in sorted order: A (priority 10, positions
                    // [2, 5]) and B (priority 5, position [5]) give {2: [A], 5: [A, B]}.
                    if (!adsByPosition.containsKey(adUnit.getPositions().get(j))) {
                        List<AdUnitConfig> l = new ArrayList<>();
                        l.add(adUnit);
                        adsByPosition.put(adUnit.getPositions().get(j), l);
                    } else if (adsByPosition.get(adUnit.getPositions().get(j)) != null) {
                        List<AdUnitConfig> l = new ArrayList<>();
                        l = adsByPosition.get(adUnit.getPositions().get(j));
                        l.add(adUnit);
                        adsByPosition.put(adUnit.getPositions().get(j), l);
                    }
                }
            }
            // An existing slot is kept when its config equals an unclaimed entry of configs, each
            // entry claimed once, so its loader and loaded ads carry over. Old slots with no match
            // are dropped from the list.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot slot : slots) {
                    int idx = -1;
                    for (int k = 0; k < configs.size() && idx < 0; k++) {
                        if (!used.contains(k) && slot.adModel.equals(configs.get(k))) idx = k;
                    }
                    if (idx >= 0) {
                        used.add(idx);
                        newSlots.add(slot);
                    }
                }
            }
            // Configs left unclaimed get a fresh slot and loader, appended after the kept ones.
            for (int i = 0; i < configs.size(); i++) {
                if (!used.contains(i)) {
                    AdUnitConfig remaining = configs.get(i);
                    newSlots.add(new AdSlot(remaining, new BannerAdLoader2(MainApplication.getInstance(), this, remaining)));
                }
            }
        }
        slots = newSlots;
        int fetchRange = settings.getConfigCustomAdsFetchRange();
        // A negative fetch range falls back to 5.
        if (fetchRange < 0) {
            fetchRange = 5;
        }
        adLimit = fetchRange;
        retryDelay = DEFAULT_RETRY_DELAY_MS;
        // Loads right after each config read instead of waiting for a scheduled run.
        refreshAll();
    }

    /**
     * Posts at most one EmptyEvent per batch: only when no request is outstanding and an ad has
     * arrived since the last post.
     */
    private void notifyAdsLoaded() {
        if (pendingLoads == 0 && pendingNotify) {
            EventBus.getDefault().post(new EmptyEvent());
            pendingNotify = false;
        }
    }

    /**
     * A busy loader or a disallowed load state leaves pendingLoads unchanged, so it counts only
     * requests actually started.
     */
    private void requestAdIfNeeded(AdSlot s) {
        if (!s.loader.isLoading()) {
            if (!MainApplication.getInstance().isAdLoadingAllowed()) {
                return;
            }
            pendingLoads++;
            s.loader.requestBannerAd();
        }
    }

    private void scheduleRefresh() {
        try {
            // Each call cancels any sooner booking and puts the next periodic run 120 seconds out.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void reload() {
        try {
            handler.postDelayed(this::loadConfig, 100L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void refreshAll() {
        // Returning here skips scheduleRefresh, so the periodic cycle stops until setPosition or
        // reload starts it again.
        if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled()) {
            return;
        }
        for (AdSlot s : slots) {
            if ("PELVOVIK".equalsIgnoreCase(s.adModel.getAdProvider())) {
                processSlot(s, false, System.currentTimeMillis());
            }
        }
        scheduleRefresh();
    }

    /**
     * For each config at the position, in priority order, checks every slot with the same type and
     * placement, ignoring case. An ad already bound to this position wins; otherwise the first
     * unused, unexpired ad is bound to it and returned. Repeated calls therefore return the same
     * ad until it expires. A config with a null type throws.
     */
    public AdItem getAd(int position) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        if (!adsByPosition.containsKey(position)) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (AdUnitConfig adUnit : adsByPosition.get(position)) {
            String type = adUnit.getType();
            String placement = adUnit.getPlacementId();
            for (AdSlot s : slots) {
                AdUnitConfig slotCfg = s.adModel;
                if (slotCfg != null && (type.equalsIgnoreCase(slotCfg.getType())) && (placement.equalsIgnoreCase(s.adModel.getPlacementId()))) {
                    AdItem ready = findReadyAd(s.loadedAds, now, position);
                    if (ready != null) {
                        return ready;
                    }
                    AdItem unused = findUnusedAd(s.loadedAds, now);
                    if (unused != null) {
                        unused.setPosition(position);
                        return unused;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when any config covers the position, even if no ad has loaded for it yet.
     */
    public boolean hasAdsFor(int position) {
        return adsByPosition.containsKey(position);
    }

    public void setPosition(int position) {
        this.position = position;
        // Goes through the throttle: a call within retryDelay of the last run cancels and rebooks
        // the pending run, so rapid changes push it further out.
        scheduleLoad();
    }

    void onAdLoaded(BannerAdLoader2 l, AdItem ad) {
        if (settings.getEnableAdditionalEvent()) {
            // ad.getCard() must be non-null when the extra analytics event is enabled.
            AnalyticsLogger.logBottomBarAdRequestSuccess(ad.getTag(), ad.getPosition(), ad.getCard().getPlacementId(), ad.getCard().getType());
        }

        AdSlot s = findSlot(l.getAdModel());
        // Decremented before the slot lookup, so a result from a slot dropped by loadConfig still
        // ends its pending count.
        pendingLoads--;
        if (s == null) {
            return;
        }
        // Set before addAdToSlot, whose under-capacity branch may post EmptyEvent straight away.
        pendingNotify = true;

        addAdToSlot(ad, s);

        // With cleanup true, the slot posts EmptyEvent once it holds enough unused ads. Otherwise
        // it requests another ad, which raises pendingLoads and holds the event back.
        processSlot(s, true, System.currentTimeMillis());
    }

    /**
     * Pairs one config with the loader that fills it; loadedAds is the stock that getAd draws
     * from.
     */
    static class AdSlot {
        final AdUnitConfig adModel;
        final BannerAdLoader2 loader;
        List<AdItem> loadedAds = new ArrayList<>();

        List<AdItem> displayQueue = new ArrayList<>();

        AdSlot(AdUnitConfig a, BannerAdLoader2 loader) {
            this.adModel = a;
            this.loader = loader;
        }
    }
}
