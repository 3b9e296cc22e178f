/*
 * Keeps a set of ad slots built from stored slot configuration and requests more ads for a slot
 * when it holds too few for the positions near the viewer's current position. It also hands out
 * loaded ads by list position. The constructor posts loadAds after one second. loadAds rebuilds
 * the slots, reusing existing slots whose config is equal, then calls refreshAll, which checks
 * each slot and re-posts refreshTask two minutes later on a main-thread Handler. Loaders report
 * back through onAdLoaded, which stores the ad and may post a sticky DetailStub event once no
 * requests are pending. getAdsToShow returns the placed ads in ascending position order.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;

import app.ads.BaseItem;
import app.ads.PubMaticBannerAd;
import app.ads.PubMaticNativeAd;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.DetailStub;

public class AdPositionManager {

    /**
     * Used for refreshDelayMs when the configured delay is negative.
     */
    private static final long DEFAULT_REFRESH_INTERVAL_MS = 1500;
    /**
     * Used for positionRange when the configured fetch range is negative.
     */
    private static final int DEFAULT_POSITION_RANGE = 5;
    /**
     * refreshSlot ignores a call whose timestamp is older than this many milliseconds.
     */
    private static final long MINIMUM_TIME_BEFORE_SHOW_MS = 30 * 1000L;
    /**
     * Period at which scheduleRefresh re-arms refreshTask.
     */
    private static final long MAX_REFRESH_INTERVAL_MS = 2 * 60 * 1000L;

    static boolean initialized;

    private List<AdSlot> slots;
    private int currentPosition;
    /**
     * Incremented for each request actually issued and decremented in onAdLoaded; postPendingEvent
     * only posts while this is zero.
     */
    private int pendingRequests = 0;

    /**
     * Maps each configured position to the configs that list it, in config order; the TreeMap
     * keeps positions sorted, and loadAds rebuilds it.
     */
    Map<Integer, List<AdConfig2>> positionAds = new TreeMap<>();

    /**
     * Set at the start of each refresh tick, so rescheduleRefresh can tell how long ago a refresh
     * ran.
     */
    private long lastFetchTime;
    /**
     * Bound to the main looper, so every load and refresh posted here runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppPreferences config;
    /**
     * Half-width of the position window around currentPosition that needsMoreAds considers; with
     * center 10 and range 5 the window is 5 to 15 inclusive.
     */
    private int positionRange;
    private long refreshDelayMs;

    /**
     * Set when an ad arrives and cleared once the DetailStub event is posted, so each batch of
     * loads produces at most one event.
     */
    private boolean hasPendingReport;

    public AdPositionManager() {
        config = MainApplication.getSettings();
        hasPendingReport = false;
        handler.postDelayed(this::loadAds, 1000L);
    }

    /**
     * Removes the pending task before posting it again, so at most one refreshTask is ever queued.
     */
    private void scheduleRefresh() {
        try {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, MAX_REFRESH_INTERVAL_MS);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Appends the loaded item to the slot's primary list; every item passes isValid, so each one
     * is kept.
     */
    private void addToSlot(BaseItem item, AdSlot slot) {
        if (!isValid(item)) {
            return;
        }
        AdConfig2 adConfig2 = slot.ad;
        slot.pendingAds.add(item);
    }

    /**
     * Shrinks pendingAds to at most one ad per configured position by dropping ads in list order.
     * Only visible or expired ads are dropped. With 4 positions and 6 ads, the first 2 such ads
     * are destroyed; if fewer than 2 qualify, the list stays above the limit.
     */
    private void trimPrimaryAds(AdSlot slot) {
        if (slot == null) {
            return;
        }
        int range = slot.ad.getPositions().size();
        int totalAds = slot.pendingAds.size();

        if (totalAds <= range) {
            return;
        }

        int toRemove = totalAds - range;
        long now = System.currentTimeMillis();
        List<BaseItem> trimmed = new ArrayList<>();

        for (BaseItem ad : slot.pendingAds) {
            // An ad counts as removable once it has been shown or its expiry time has passed.
            if (toRemove > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                toRemove--;
                destroyAd(ad);
            } else {
                trimmed.add(ad);
            }
        }

        // Builds a new list instead of removing while iterating, which would throw a
        // ConcurrentModificationException.
        slot.pendingAds = trimmed;
    }

    /**
     * Same trimming rule as trimPrimaryAds, applied to secondaryAds.
     */
    private void trimSecondaryAds(AdSlot slot) {
        if (slot == null) {
            return;
        }
        int range = slot.ad.getPositions().size();
        int totalAds = slot.secondaryAds.size();

        if (totalAds <= range) {
            return;
        }

        int toRemove = totalAds - range;
        long now = System.currentTimeMillis();
        List<BaseItem> trimmed = new ArrayList<>();

        for (BaseItem ad : slot.secondaryAds) {
            if (toRemove > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                toRemove--;
                destroyAd(ad);
            } else {
                trimmed.add(ad);
            }
        }
        slot.secondaryAds = trimmed;
    }

    /**
     * Counts ads that are ready but not placed: not visible, not expired, and with a negative
     * position.
     */
    private static int countUnfilledAds(List<BaseItem> adList, long now) {
        if (AppUtils.isCollectionEmpty(adList)) return 0;

        int c = 0;
        for (BaseItem item : adList) {
            if (item.isVisible()) continue;
            if (item.getDuration() <= now) continue;
            if (item.getPosition() >= 0) continue;

            c++;
        }

        return c;
    }

    /**
     * Releases the SDK view or native object of the two known ad types; items of any other type
     * are left as they are.
     */
    private void destroyAd(BaseItem ad) {
        if (ad != null) {
            if (ad instanceof PubMaticBannerAd) {
                PubMaticBannerAd isa = (PubMaticBannerAd) ad;
                if (isa.getBannerView() != null) isa.getBannerView().destroy();
            } else if (ad instanceof PubMaticNativeAd) {
                PubMaticNativeAd isa = (PubMaticNativeAd) ad;
                if (isa.getNativeAd() != null) isa.getNativeAd().destroy();
            }
        }
    }

    private void refreshSlot(AdSlot adSlot, boolean postEvent, long timeMs) {
        if (adSlot == null) return;

        // Reduce need to process old requests
        if ((System.currentTimeMillis() - timeMs) > MINIMUM_TIME_BEFORE_SHOW_MS) {
            return;
        }

        // Still waiting out the loader's retry delay
        long now = System.currentTimeMillis();
        // A last load time above zero means a load has happened; for example, a last load at 1000
        // with a retry delay of 5000 skips any refresh before 6000.
        if (adSlot.loader.getLastLoadTime() > 0) {
            if (adSlot.loader.getLastLoadTime() + adSlot.loader.getRetryDelay() > now) {
                return;
            }
        }

        // Trimming runs before counting, so discarded ads no longer count toward the slot's
        // supply.
        trimPrimaryAds(adSlot);
        trimSecondaryAds(adSlot);

        int unfilledCount = countUnfilledAds(adSlot.pendingAds, System.currentTimeMillis());
        // Only the slot's positions inside the window around currentPosition are checked.
        List<Integer> slotPositions = filterPositions(adSlot.ad.getPositions(), currentPosition, positionRange);
        boolean shouldFetch = needsMoreAds(unfilledCount, adSlot.pendingAds, slotPositions);

        if (shouldFetch) {
            requestSlotLoad(adSlot);
        } else if (postEvent) {
            postPendingEvent();
        }
    }

    /**
     * Runs a refresh right away, or after refreshDelayMs if one ran less than refreshDelayMs ago.
     * A negative elapsed time, as after a clock change, also triggers an immediate refresh.
     */
    private void rescheduleRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(slots) ||
                    !MainApplication.getInstance().canRequestAds() ||
                    !config.getIsAdsEnabled()) return;

            long timeSinceLastFetch = System.currentTimeMillis() - lastFetchTime;

            // Fetched recently: postpone the next refresh by the full delay
            if (timeSinceLastFetch >= 0 &&
                    timeSinceLastFetch < refreshDelayMs) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshDelayMs);
                return;
            }

            // Posting with zero delay still defers the refresh to a later pass of the main looper
            // rather than running it inline.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 0L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Matches by reference rather than equals, so callers must pass the exact config instance held
     * by a slot.
     */
    private AdSlot findSlot(AdConfig2 config) {
        if (AppUtils.isCollectionEmpty(slots)) return null;

        for (AdSlot slot : slots) {
            if (slot.ad == config) return slot;
        }
        return null;
    }

    /**
     * Returns the first ad in list order that is shown, unexpired and already at the given
     * position.
     */
    private static BaseItem findActiveAdAt(List<BaseItem> list, long now, int position) {
        if (AppUtils.isCollectionEmpty(list)) return null;
        for (BaseItem ad : list) {
            if (!ad.isVisible()) continue;
            if (ad.getDuration() <= now) continue;
            if (ad.getPosition() != position) continue;

            return ad;
        }

        return null;
    }

    /**
     * Returns the first ad in list order that is unshown, unexpired and has no position; it holds
     * the same test as countUnfilledAds.
     */
    private static BaseItem findUnshownAd(List<BaseItem> list, long now) {
        if (AppUtils.isCollectionEmpty(list)) return null;
        for (BaseItem ad : list) {
            if (ad.isVisible()) continue;
            if (ad.getDuration() <= now) continue;
            if (ad.getPosition() >= 0) continue;

            return ad;
        }

        return null;
    }

    private boolean containsPosition(List<BaseItem> list, int position) {
        for (BaseItem item : list) {
            if (position == item.getPosition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the unfilled count to the number of pending ads sitting at a window position, counting
     * each ad once because of the break. A fetch is needed when that sum is below the window size.
     * With 3 window positions, 1 unfilled ad and 1 ad at a window position, 2 < 3 gives true.
     */
    private boolean needsMoreAds(int unfilledAds, List<BaseItem> pendingAds, List<Integer> positions) {
        int total = positions.size();
        int count = unfilledAds;

        for (int i = 0; i < pendingAds.size(); i++) {
            for (int k = 0; k < positions.size(); k++) {
                if (pendingAds.get(i).getPosition() == positions.get(k)) {
                    count++;
                    break;
                }
            }
        }

        return total > count;
    }

    private void onRefreshTick() {
        try {
            // The time is recorded before refreshing, so a failing refreshAll still counts as a
            // recent fetch.
            lastFetchTime = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the copy that was posted
     * earlier.
     */
    private final Runnable refreshTask = this::onRefreshTick;

    private void loadAds() {
        List<AdConfig2> adModel = new ArrayList<>();
        config.getTenant();
        List<DfpAdSlot> ads = DfpAdSlot.fromJson(config.getConfigDfpAdSlots());

        if (ads != null) {
            // Only configs whose provider string matches "PUBMATIC", ignoring case, become slots.
            for (AdConfig2 config : ads) {
                if ("PUBMATIC".equalsIgnoreCase(config.getAdProvider())) {
                    adModel.add(config);
                }
            }
        }

        List<AdSlot> newSlots = new ArrayList<>();

        positionAds.clear();

        if (!AppUtils.isCollectionEmpty(adModel)) {
            Set<Integer> slotsTracked = new HashSet<>();

            for (AdConfig2 adConfig2 : adModel) {
                for (int i = 0; i < adConfig2.getPositions().size(); i++) {
                    if (!positionAds.containsKey(adConfig2.getPositions().get(i))) {
                        List<AdConfig2> tempList = new ArrayList<>();
                        tempList.add(adConfig2);
                        positionAds.put(adConfig2.getPositions().get(i), tempList);
                    } else {
                        if (positionAds.get(adConfig2.getPositions().get(i)) != null) {
                            List<AdConfig2> tempList = new ArrayList<>();
                            tempList = positionAds.get(adConfig2.getPositions().get(i));
                            tempList.add(adConfig2);
                            positionAds.put(adConfig2.getPositions().get(i), tempList);
                        }
                    }
                }
            }

            // Each old slot claims the first unclaimed equal config, and slotsTracked holds the
            // claimed indices. Equal duplicate configs therefore keep one slot each, and an old
            // slot with no match is not carried over.
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot slot : slots) {
                    int index = -1;
                    for (int k = 0; k < adModel.size() && index < 0; k++) {
                        if (!slotsTracked.contains(k) && slot.ad.equals(adModel.get(k))) index = k;
                    }
                    if (index >= 0) {
                        slotsTracked.add(index);
                        newSlots.add(slot);
                    }
                }
            }

            // Configs left unclaimed get a new slot with its own loader, created with the stored
            // mute setting.
            for (int i = 0; i < adModel.size(); i++) {
                if (!slotsTracked.contains(i)) {
                    AdConfig2 adConfig = adModel.get(i);
                    newSlots.add(new AdSlot(adConfig, new PubmaticAdLoader2(MainApplication.getInstance(), this, adConfig, config.getStartVideoAdsMuted(), false)));
                }
            }
        }
        // With no matching configs, slots becomes empty, and refreshAll and getAdsToShow then
        // return early.
        slots = newSlots;

        int temp = config.getConfigFullPageAdsFetchRange();
        // Only negative stored values fall back to the defaults; zero is kept as given.
        positionRange = temp < 0 ? DEFAULT_POSITION_RANGE : temp;
        temp = config.getConfigFullPageAdsPositionDelay();
        refreshDelayMs = temp < 0 ? DEFAULT_REFRESH_INTERVAL_MS : temp;

        refreshAll();
    }

    private void postPendingEvent() {
        if (pendingRequests == 0 && hasPendingReport) {
            // Posted as a sticky event, so a subscriber that registers later still receives the
            // latest one.
            EventBus.getDefault().postSticky(new DetailStub());
            hasPendingReport = false;
        }
    }

    /**
     * Keeps the source positions inside the inclusive window; for example, center 10, range 5 and
     * source [3, 8, 15, 16] yield [8, 15].
     */
    private List<Integer> filterPositions(List<Integer> source, int center, int range) {
        int maxPosition = center + range;
        int minPosition = center - range;

        int total = source.size();

        List<Integer> filtered = new ArrayList<>();

        for (int i = 0; i < total; i++) {
            if(source.get(i)>= minPosition && source.get(i)<= maxPosition){
                filtered.add(source.get(i));
            }
        }

        return filtered;
    }

    /**
     * The counter rises only when a request is actually sent, matching the single decrement in
     * onAdLoaded.
     */
    private void requestSlotLoad(AdSlot slot) {
        if (slot.loader.isLoading()) return;
        if (!MainApplication.getInstance().canRequestAds()) return;

        pendingRequests++;
        slot.loader.requestAd();
    }

    /**
     * Resets unshown ads to position -1 in each slot that has pending ads, so getAdsToShow can
     * hand them out again; shown ads keep their positions.
     */
    private void clearPositions() {
        if (AppUtils.isCollectionEmpty(slots)) return;

        for (AdSlot slot : slots) {
            if (AppUtils.isCollectionEmpty(slot.pendingAds)) continue;

            for (BaseItem item : slot.pendingAds) {
                if (!item.isVisible()) item.setPosition(-1);
            }

            if (AppUtils.isCollectionEmpty(slot.secondaryAds)) continue;

            for (BaseItem item : slot.secondaryAds) {
                if (!item.isVisible()) item.setPosition(-1);
            }
        }
    }

    /**
     * Pairs one config with its loader, a primary list of loaded ads and a secondary list.
     */
    static class AdSlot {
        final AdConfig2 ad;
        final PubmaticAdLoader2 loader;
        List<BaseItem> pendingAds = new ArrayList<>();
        List<BaseItem> secondaryAds = new ArrayList<>();

        AdSlot(AdConfig2 ad, PubmaticAdLoader2 loader) {
            this.ad = ad;
            this.loader = loader;
        }
    }

    private static boolean isValid(BaseItem item) {
        return true;
    }

    /**
     * Reloads configuration after one second; an earlier queued load is not cancelled.
     */
    public void restartLoading() {
        try {
            handler.postDelayed(this::loadAds, 1000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Marks the ad visible only when its config asks for a refresh on show. A visible ad stops
     * counting as unfilled and becomes trimmable, so the following refresh may request a
     * replacement.
     */
    public void onAdShown(BaseItem ad) {
        if (ad == null) return;
        AdConfig2 pAd = ad.getPlacementAd();
        if (pAd != null && pAd.getRefreshOnShown()) {
            ad.setVisible(true);
        }
        refreshSlot(findSlot(pAd), false, System.currentTimeMillis());
    }

    /**
     * Skips everything when there are no slots or ads cannot or may not be requested, and then it
     * also does not re-arm refreshTask.
     */
    public void refreshAll() {
        if (AppUtils.isCollectionEmpty(slots) ||
                !MainApplication.getInstance().canRequestAds() ||
                !config.getIsAdsEnabled())
            return;

        for (AdSlot slot : slots) {
            if ("PUBMATIC".equalsIgnoreCase(slot.ad.getAdProvider())) {
                refreshSlot(slot, false, System.currentTimeMillis());
            }
        }

        scheduleRefresh();
    }

    public List<BaseItem> getAdsToShow() {
        List<BaseItem> result = new ArrayList<>();

        if (AppUtils.isCollectionEmpty(slots)) return result;

        clearPositions();

        Map<Integer, BaseItem> resultMap = new TreeMap<>();
        long now = System.currentTimeMillis();

        for (AdSlot adSlot : slots) {
            // Slots outside their configured start and end time contribute nothing.
            if (! (adSlot.ad.getStartTime() <= now && adSlot.ad.getEndTime() >= now)) continue;

            for (int position : adSlot.ad.getPositions()) {
                // Setting an ad's position takes it out of findUnshownAd's results, so the next
                // position gets the next unplaced ad.
                BaseItem ad = findUnshownAd(adSlot.pendingAds, now);
                if (ad != null) {
                    BaseItem holder = resultMap.get(position);
                    // A position is taken when it is empty, when its holder is already shown, or
                    // when the new ad ranks higher (comparePriority below zero). The displaced
                    // holder goes back to -1 so a later position can pick it up.
                    if (holder == null || holder.isVisible() || AdConfig2.comparePriority(ad.getPlacementAd(), holder.getPlacementAd()) < 0) {
                        ad.setPosition(position);
                        resultMap.put(position, ad);
                        if (holder != null) {
                            holder.setPosition(-1);
                        }
                    }
                    // Having any unplaced primary ad, even one that lost, skips the secondary
                    // lookup for this position.
                    continue;
                }

                // When no secondary ad sits here, an unplaced secondary ad is marked with the
                // position without entering the result; otherwise a shown primary ad already at
                // this position is kept.
                if (!containsPosition(adSlot.secondaryAds, position)) {
                    ad = findUnshownAd(adSlot.secondaryAds, now);
                    if (ad != null) {
                        ad.setPosition(position);
                    } else {
                        ad = findActiveAdAt(adSlot.pendingAds, now, position);
                        if (ad != null) {
                            resultMap.put(position, ad);
                        }
                    }
                }
            }
        }

        // The TreeMap yields entries in ascending position, and each item's position is set to its
        // key.
        for(Map.Entry<Integer, BaseItem> entry : resultMap.entrySet()) {
            int position = entry.getKey();
            BaseItem item = entry.getValue();
            item.setPosition(position);
            result.add(item);
        }

        return result;
    }

    void onAdLoaded(PubmaticAdLoader2 loader, BaseItem ad) {
        if (MainApplication.getSettings().getEnableAdditionalEvent()) {
            AnalyticsLogger.logFullPageAdRequestSuccess(ad.getKey(), ad.getPosition(),
                    ad.getPlacementAd().getPlacementId(),
                    ad.getPlacementAd().getType());
        }
        AdSlot slot = findSlot(loader.getAdConfig());
        // The counter drops even when the slot is gone, keeping it in step with requestSlotLoad.
        pendingRequests--;
        if (slot == null) return;

        hasPendingReport = true;
        addToSlot(ad, slot);
        // With postEvent true, the slot either requests another ad or, if none is needed and no
        // requests remain, posts the DetailStub event.
        refreshSlot(slot, true, System.currentTimeMillis());
    }

    /**
     * Moves the window that needsMoreAds uses, then schedules a refresh through the recent-fetch
     * delay.
     */
    public void setCurrentPosition(int pos) {
        currentPosition = pos;
        rescheduleRefresh();
    }
}
