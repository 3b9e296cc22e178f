/*
 * Keeps one ad slot per feed config read from settings, asks each slot's BannerAdLoader for more
 * ads when positions near the current feed position lack one, and hands out loaded ads mapped to
 * feed positions. The constructor schedules loadAds, which rebuilds the slots, reads the tolerance
 * and interval settings and calls refreshAll; refreshAll runs refreshSlot on each slot and pushes
 * the two-minute tick back. setCurrentPosition moves the window and reschedules the tick,
 * onAdShown and onAdLoaded re-check one slot, and collectActiveAds assigns queued ads to
 * positions. pendingRequests and pendingRefresh together decide when a sticky DetailStub event is
 * posted.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.BaseItem;
import app.ads.ViewBaseItem;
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

/**
 * Keeps one AdSlot per config, queues loaded ads and assigns them to feed positions near the
 * current one. All delayed work goes through uiHandler, so it runs on the main thread.
 */
public class AdPlacementManager {

    /**
     * Source of every config value read here: the slot JSON, the ads-enabled flag, fetch range,
     * position delay and start-muted flag.
     */
    private final AppPreferences settings;

    /**
     * Incremented in requestAd only when loader.requestAd is actually called, decremented in
     * onAdLoaded; postEventIfIdle posts only while it is zero.
     */
    private int pendingRequests;
    /**
     * Throttle window for scheduleNextRefresh; set in loadAds, where a negative setting becomes
     * 1500 ms.
     */
    private long refreshIntervalMs; // from settings
    /**
     * Half-width of the position window around currentPosition; a negative setting becomes 5, so
     * position 10 with tolerance 5 looks at positions 5 through 15.
     */
    private int tolerance; // from settings

    /**
     * Set when each tick starts; it stays 0 until the first tick, so the first scheduleNextRefresh
     * sees a large diff and posts the tick at once.
     */
    private long lastRefreshMs;
    private final Handler uiHandler;
    private Runnable refreshTask;
    /**
     * Null until the first loadAds runs, then replaced as a whole list on each load.
     */
    private List<AdSlot> slots;
    /**
     * Maps each position to the configs that list it, in feed order; a TreeMap keeps positions
     * ascending. collectActiveAds declares a local map with the same name that hides this one.
     */
    Map<Integer, List<AdConfig2>> adsByPosition = new TreeMap<>();

    private int currentPosition;
    /**
     * Set when an ad arrives and cleared once the sticky event is posted, so at most one event is
     * posted per batch of loads.
     */
    private boolean pendingRefresh;

    static boolean requesting;

    
    /**
     * queuedAds receives each ad the slot's loader delivers; both lists are capped at the config's
     * position count by the trim methods and destroyed when loadAds drops the slot.
     */
    static class AdSlot {
        final AdConfig2 model;
        List<BaseItem> queuedAds = new ArrayList<>();
        List<BaseItem> displayedAds = new ArrayList<>();
        final BannerAdLoader loader;

        AdSlot(AdConfig2 model, BannerAdLoader loader) {
            this.model = model;
            this.loader = loader;
        }
    }

    public AdPlacementManager() {
        pendingRequests = 0;
        uiHandler = new Handler(Looper.getMainLooper());
        // Stored once so removeCallbacks cancels the same Runnable instance that was posted; a new
        // method reference would not match.
        refreshTask = this::onRefreshTick;
        settings = MainApplication.getSettings();
        pendingRefresh = false;
        // The first load runs after 1 s; until then slots is null, so refreshAll does nothing and
        // collectActiveAds returns an empty list.
        uiHandler.postDelayed(this::loadAds, 1000);
    }

    
    private void scheduleRefresh() {
        try {
            // Removing first leaves at most one pending tick, and each refreshAll pushes the next
            // tick a full two minutes out.
            uiHandler.removeCallbacks(refreshTask);
            uiHandler.postDelayed(refreshTask, 2 * 60 * 1000); // (2min)
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void addAd(BaseItem ad, AdSlot slot) {
        if (!isValid(ad)) {
            return;
        }

        slot.queuedAds.add(ad);
    }

    /**
     * Drops surplus queued ads, going through the list in order, but only ads that are visible or
     * expired. With 3 positions and 5 queued ads the overflow is 2, so the first two such ads are
     * destroyed. Unassigned fresh ads are never dropped, so the list can stay over the limit.
     */
    private void trimPrimary(AdSlot slot) {
        if (slot == null) {
            return;
        }
        int maxAds = slot.model.getPositions().size();
        int totalAds = slot.queuedAds.size();
        if (totalAds > maxAds) {
            int overflow = totalAds - maxAds;
            long now = System.currentTimeMillis();
            List<BaseItem> primaryAds = new ArrayList<>();
            for (BaseItem ad : slot.queuedAds) {
                // getDuration is compared with the clock here, so it works as the item's expiry
                // time.
                if (overflow > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                    overflow--;
                    destroyAd(ad);
                } else {
                    primaryAds.add(ad);
                }
            }
            slot.queuedAds = primaryAds;
        }
    }

    /**
     * Same rule as trimPrimary, applied to displayedAds.
     */
    private void trimSecondary(AdSlot slot) {
        if (slot == null) {
            return;
        }
        int maxAds = slot.model.getPositions().size();
        int totalAds = slot.displayedAds.size();
        if (totalAds > maxAds) {
            int overflow = totalAds - maxAds;
            long now = System.currentTimeMillis();
            List<BaseItem> secondaryAds = new ArrayList<>();
            for (BaseItem ad : slot.displayedAds) {
                if (overflow > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                    overflow--;
                    destroyAd(ad);
                } else {
                    secondaryAds.add(ad);
                }
            }
            slot.displayedAds = secondaryAds;
        }
    }

    /**
     * Counts ads ready for placement: not visible, not expired and not assigned to a position
     * (position below 0).
     */
    private static int countAvailable(List<BaseItem> adList, long timestamp) {
        if (AppUtils.isCollectionEmpty(adList)) {
            return 0;
        }
        int result = 0;
        for (BaseItem ad : adList) {
            if (!ad.isVisible() && ad.getDuration() > timestamp && ad.getPosition() < 0) {
                result++;
            }
        }
        return result;
    }

    
    /**
     * Only ViewBaseItem instances are destroyed; other item types are simply left out of the
     * lists.
     */
    private void destroyAd(BaseItem ad) {
        if (ad instanceof ViewBaseItem) {
            ((ViewBaseItem) ad).destroy();
        }
    }

    
    /**
     * Requests a new ad for the slot when the window near currentPosition needs one. Trimming runs
     * first so destroyed ads are not counted.
     */
    private void refreshSlot(AdSlot slot, boolean logEvent, long reqTime) {
        if (slot == null) {
            return;
        }

        // ignore requests older than 30 seconds
        if (System.currentTimeMillis() - reqTime > 30000) {
            return;
        }

        long now = System.currentTimeMillis();
        // Backoff: after a fetch the slot waits the loader's retry delay. With lastFetch 10000,
        // delay 5000 and now 12000 the slot is skipped until 15000.
        if (slot.loader.getLastFetchTime() > 0 &&
                (now < slot.loader.getLastFetchTime() + slot.loader.getRetryDelay())) {
            return;
        }
        trimPrimary(slot);
        trimSecondary(slot);
        int currentCount = countAvailable(slot.queuedAds, System.currentTimeMillis());
        List<Integer> positions = filterNear(slot.model.getPositions(), currentPosition, tolerance);
        // logEvent is true only when called from onAdLoaded, so the sticky event is considered
        // only after a load that needs no follow-up request.
        if (shouldRefresh(currentCount, slot.queuedAds, positions)) {
            requestAd(slot);
        } else if (logEvent) {
            postEventIfIdle();
        }
    }

    /**
     * Throttles ticks caused by position changes. If the last tick was 600 ms ago with an interval
     * of 1500, the tick is posted 1500 ms from now, not 900. A negative diff (clock moved back) or
     * an expired window posts it at once.
     */
    private void scheduleNextRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().canLoadAds()) {
                // nothing to schedule
            } else if (!settings.getIsAdsEnabled()) {
                // ads disabled
            } else {
                long diff = (System.currentTimeMillis() - lastRefreshMs);
                if (diff >= 0 && diff < refreshIntervalMs) {
                    uiHandler.removeCallbacks(refreshTask);
                    uiHandler.postDelayed(refreshTask, refreshIntervalMs);
                } else {
                    uiHandler.removeCallbacks(refreshTask);
                    uiHandler.postDelayed(refreshTask, 0);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Compares by identity, not equals, so only the exact config instance the slot was built with
     * matches; returns null otherwise, and both callers handle null.
     */
    private AdSlot findSlot(AdConfig2 model) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        for (AdSlot slot : slots) {
            if (slot.model == model) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Finds an ad already shown at exactly this position that has not expired.
     */
    private static BaseItem findShownAd(List<BaseItem> adList, long timestamp, int position) {
        if (AppUtils.isCollectionEmpty(adList)) {
            return null;
        }
        for (BaseItem ad : adList) {
            if (ad.isVisible() && ad.getDuration() > timestamp && ad.getPosition() == position) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Returns the first ready ad in list order, by the same test countAvailable uses.
     */
    private static BaseItem findAvailableAd(List<BaseItem> adList, long timestamp) {
        if (AppUtils.isCollectionEmpty(adList)) {
            return null;
        }
        for (BaseItem ad : adList) {
            if (!ad.isVisible() && ad.getDuration() > timestamp && ad.getPosition() < 0) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Matches any ad assigned to the target position, including visible or expired ones.
     */
    private boolean containsPosition(List<BaseItem> adList, int target) {
        for (BaseItem ad : adList) {
            if (target == ad.getPosition()) {
                return true;
            }
        }
        return false;
    }

    // true when the nearby positions outnumber the ads already placed there plus the unassigned ones
    private boolean shouldRefresh(int availableCount, List<BaseItem> items, List<Integer> positions) {
        // Each item counts at most once because of the break. Example: nearby positions [3,6,9],
        // items at 3 and -1, availableCount 1 gives matches 1, and 3 > 2, so a request is made.
        int required = positions.size();
        int matches = 0;
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < positions.size(); j++) {
                if (items.get(i).getPosition() == positions.get(j)) {
                    matches++;
                    break;
                }
            }
        }
        return required > (availableCount + matches);
    }

    private void onRefreshTick() {
        try {
            // Stamped before refreshAll so scheduleNextRefresh measures the window from the start
            // of the tick.
            lastRefreshMs = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Rebuilds slots from the settings JSON, keeping configs whose provider is "PELVOVIK". An old
     * slot whose config is still present (by equals) is kept with its loader and ads. Each new
     * config gets a fresh BannerAdLoader.
     */
    private void loadAds() {
        List<AdConfig2> feedSlots = new ArrayList<>();
        settings.getTenant();
        List<DfpAdSlot> parsedSlots = DfpAdSlot.fromJson(settings.getConfigDfpAdSlots());
        if (parsedSlots != null) {
            for (AdConfig2 item : parsedSlots) {
                if ("PELVOVIK".equalsIgnoreCase(item.getAdProvider())) {
                    feedSlots.add(item);
                }
            }
        }
        List<AdSlot> resultSlots = new ArrayList<>();

        // Rebuilt from scratch on each load; a position listed by several configs gets all of them
        // in feed order.
        adsByPosition.clear();
        if (!AppUtils.isCollectionEmpty(feedSlots)) {
            Set<Integer> reusedIndices = new HashSet<>();
            for (AdConfig2 item : feedSlots) {
                for (int i = 0; i < item.getPositions().size(); i++) {
                    if (!adsByPosition.containsKey(item.getPositions().get(i))) {
                        List<AdConfig2> configs = new ArrayList<>();
                        configs.add(item);
                        adsByPosition.put(item.getPositions().get(i), configs);
                    } else if (adsByPosition.get(item.getPositions().get(i)) != null) {
                        List<AdConfig2> configs = new ArrayList<>();
                        configs = adsByPosition.get(item.getPositions().get(i));
                        configs.add(item);
                        adsByPosition.put(item.getPositions().get(i), configs);
                    }
                }
            }

            // Reusing old slots keeps their loaders and queued ads, so a settings reload with
            // unchanged configs does not discard ads already loaded.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot oldSlot : slots) {
                    // Matches by AdConfig2.equals, taking the first index not yet reused, so
                    // duplicate configs resolve to different indices.
                    int index = -1;
                    for (int i = 0; i < feedSlots.size(); i++) {
                        if (!reusedIndices.contains(i) && oldSlot.model.equals(feedSlots.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        reusedIndices.add(index);
                        resultSlots.add(oldSlot);
                    }
                }
            }
            // Each config index not claimed by an old slot gets a new slot and loader; the mute
            // setting is read again for each one.
            for (int i = 0; i < feedSlots.size(); i++) {
                if (!reusedIndices.contains(i)) {
                    AdConfig2 model = feedSlots.get(i);
                    boolean mute = settings.getStartVideoAdsMuted();
                    resultSlots.add(new AdSlot(model, new BannerAdLoader(MainApplication.getInstance(), this, model, mute, false)));
                }
            }
        }

        // Old slots left out of the new list have their ads destroyed; a reply that arrives later
        // from their loader is handled by the null-slot branch of onAdLoaded.
        if (!AppUtils.isCollectionEmpty(slots)) {
            for (AdSlot oldSlot : slots) {
                if (!resultSlots.contains(oldSlot)) {
                    for (BaseItem ad : oldSlot.queuedAds) {
                        destroyAd(ad);
                    }
                    for (BaseItem ad : oldSlot.displayedAds) {
                        destroyAd(ad);
                    }
                }
            }
        }
        slots = resultSlots;

        // Read after the slots are swapped, so the refreshAll below uses the new window and
        // interval.
        tolerance = settings.getConfigFullPageAdsFetchRange();
        tolerance = tolerance < 0 ? 5 : tolerance;
        refreshIntervalMs = settings.getConfigFullPageAdsPositionDelay();
        refreshIntervalMs = refreshIntervalMs < 0 ? 1500 : refreshIntervalMs;
        // New slots issue their first requests right away instead of waiting for the two-minute
        // tick.
        refreshAll();
    }

    /**
     * Posts only after every issued request has returned and at least one ad has loaded since the
     * last post. postSticky lets subscribers that register later still receive the event.
     */
    private void postEventIfIdle() {
        if (pendingRequests == 0 && pendingRefresh) {
            EventBus.getDefault().postSticky(new DetailStub());
            pendingRefresh = false;
        }
    }

    
    /**
     * The window is inclusive at both ends; input order and duplicates are kept.
     */
    private List<Integer> filterNear(List<Integer> input, int x, int tol) {
        int max = x + tol;
        int min = x - tol;
        int count = input.size();
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (input.get(i) >= min && input.get(i) <= max) {
                result.add(input.get(i));
            }
        }
        return result;
    }

    /**
     * The counter rises only when a request is really sent, so a loader that is already loading is
     * not counted twice.
     */
    private void requestAd(AdSlot slot) {
        if (!slot.loader.isLoading()) {
            if (MainApplication.getInstance().canLoadAds()) {
                pendingRequests++;
                slot.loader.requestAd();
            }
        }
    }

    /**
     * Unassigns every ad that is not visible so collectActiveAds can hand out positions again;
     * visible ads keep their positions. An empty queuedAds makes the loop skip that slot's
     * displayedAds as well.
     */
    private void clearAssignments() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }
        for (AdSlot slot : slots) {
            if (AppUtils.isCollectionEmpty(slot.queuedAds)) {
                continue;
            }
            for (BaseItem ad : slot.queuedAds) {
                if (!ad.isVisible()) {
                    ad.setPosition(-1);
                }
            }
            if (AppUtils.isCollectionEmpty(slot.displayedAds)) {
                continue;
            }
            for (BaseItem ad : slot.displayedAds) {
                if (!ad.isVisible()) {
                    ad.setPosition(-1);
                }
            }
        }
    }

    
    /**
     * Reruns loadAds after 1 s, for example after settings change; an earlier pending load is not
     * cancelled.
     */
    public void reloadAds() {
        try {
            uiHandler.postDelayed(this::loadAds, 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The ad is marked visible only when its config has refreshOnShown. That makes it eligible for
     * trimming in the refreshSlot call below.
     */
    public void onAdShown(BaseItem ad) {
        if (ad == null) {
            return;
        }
        AdConfig2 model = ad.getPlacementAd();
        if (model != null && model.getRefreshOnShown()) {
            ad.setVisible(true);
        }
        AdSlot slot = findSlot(model);
        refreshSlot(slot, false, System.currentTimeMillis());
    }

    /**
     * Each early branch does nothing, including skipping scheduleRefresh, so the periodic tick
     * stops while ads cannot load or are disabled.
     */
    public void refreshAll() {
        if (AppUtils.isCollectionEmpty(slots)) {
        } else if (!MainApplication.getInstance().canLoadAds()) {
        } else if (!settings.getIsAdsEnabled()) {
            // disabled
        } else {
            for (AdSlot slot : slots) {
                if ("PELVOVIK".equalsIgnoreCase(slot.model.getAdProvider())) {
                    refreshSlot(slot, false, System.currentTimeMillis());
                }
            }
            scheduleRefresh();
        }
    }

    private static boolean isValid(BaseItem ad) {
        return true;
    }

    
    /**
     * Clears all non-visible assignments, then gives each in-time slot's positions ads in turn.
     * Assigning an ad sets its position to 0 or more, so the next findAvailableAd call returns the
     * next ad. When two slots claim the same position, the existing ad stays if it is not visible
     * and comparePriority of the new config against its config is 0 or more; otherwise the new ad
     * takes the position and the old one is unassigned.
     */
    public List<BaseItem> collectActiveAds() {
        List<BaseItem> result = new ArrayList<>();
        if (AppUtils.isCollectionEmpty(slots)) {
            return result;
        }
        clearAssignments();

        Map<Integer, BaseItem> adsByPosition = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        for (AdSlot slot : slots) {
            if (slot.model.getStartTime() <= timestamp && slot.model.getEndTime() >= timestamp) {
                for (int pos : slot.model.getPositions()) {
                    BaseItem ad = findAvailableAd(slot.queuedAds, timestamp);
                    if (ad != null) {
                        BaseItem existing = adsByPosition.get(pos);
                        if (existing != null && !existing.isVisible() && AdConfig2.comparePriority(ad.getPlacementAd(), existing.getPlacementAd()) >= 0) {
                            continue;
                        }
                        ad.setPosition(pos);
                        adsByPosition.put(pos, ad);
                        if (existing != null) {
                            existing.setPosition(-1);
                        }
                        continue;
                    }

                    // Fallbacks when no queued ad is ready: a ready displayed ad gets the position
                    // but is not added to the result, and if none is ready, a queued ad already
                    // shown at this position is kept in the result.
                    if (!containsPosition(slot.displayedAds, pos)) {
                        ad = findAvailableAd(slot.displayedAds, timestamp);
                        if (ad != null) {
                            ad.setPosition(pos);
                            continue;
                        }
                        ad = findShownAd(slot.queuedAds, timestamp, pos);
                        if (ad != null) {
                            adsByPosition.put(pos, ad);
                        }
                    }
                }
            }
        }

        // The result comes out in ascending position order, and each ad's position is set again to
        // match its key.
        for (Map.Entry<Integer, BaseItem> entry : adsByPosition.entrySet()) {
            int pos = entry.getKey();
            BaseItem ad = entry.getValue();
            ad.setPosition(pos);
            result.add(ad);
        }
        return result;
    }

    
    /**
     * Finds the slot by the loader's config, so ads from a dropped slot find none.
     */
    void onAdLoaded(BannerAdLoader adLoader, BaseItem ad) {
        if (MainApplication.getSettings().getEnableAdditionalEvent()) {
            AnalyticsLogger.logFullPageAdRequestSuccess(ad.getKey(), ad.getPosition(), ad.getPlacementAd().getPlacementId(), ad.getPlacementAd().getType());
        }
        AdSlot slot = findSlot(adLoader.getAdModel());
        // Decremented before the null check so replies for dropped slots still balance the
        // counter.
        pendingRequests--;
        if (slot == null) {
            // A loader of a slot dropped by loadAds can still deliver; its ad is released.
            destroyAd(ad);
        } else {
            // Marked before refreshSlot so the logEvent path can post the sticky event if no
            // further request is needed and nothing is pending.
            pendingRefresh = true;
            addAd(ad, slot);
            refreshSlot(slot, true, System.currentTimeMillis());
        }
    }

    /**
     * Only records the position; it takes effect at the next tick, which the throttle in
     * scheduleNextRefresh may delay by up to refreshIntervalMs.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        scheduleNextRefresh();
    }
}
