/*
 * Loads DORVADOR feed ads and assigns them to feed positions. loadAds builds one slot per config
 * from stored JSON, and refreshAll or refreshSlot decide for each slot whether its DorvadorLoader
 * should fetch more. onAdLoaded and onAdFailed report results back, and collectPlacements maps the
 * slots' unexpired ads to positions for the feed. setCurrentPosition moves the window of positions
 * that count as needing ads and reschedules the shared refreshTask. pendingLoads counts loads in
 * flight; once a load has succeeded and that count reaches zero, a DetailStub is posted on the
 * EventBus.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.BaseItem;
import app.ads.FeedBaseItem;
import app.ads.ProviderBaseItem;
import app.ads.ProviderCustomItem;
import app.media.AppPreferences;
import app.media.DetailStub;
import app.media.AppLogger;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;
import com.google.android.gms.ads.VideoController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps one AdSlot per DORVADOR placement config. It loads ads near the current feed position and
 * hands them to the feed by position. All timing runs on a handler bound to the looper of the
 * thread that constructs this manager.
 */
public class FeedAdManager {
    static boolean loadingEnabled;
    private List<AdSlot> slots;
    /**
     * Goes up in loadSlot only when a load really starts, and down in onAdLoaded and onAdFailed.
     * postIdleEvent fires only while it is zero.
     */
    private int pendingLoads = 0;
    private int currentPosition;
    /**
     * Half-width of the window of feed positions around currentPosition. It defaults to 5 when the
     * configured range is negative.
     */
    private int positionRange;
    /**
     * Set by refreshNow. scheduleLoad compares against it to throttle refreshes.
     */
    private long lastRefreshTime;
    private long reloadIntervalMs;
    /**
     * Maps each feed position to the configs that target it, kept in config order. Its keys are
     * sorted because it is a TreeMap.
     */
    Map<Integer, List<AdConfig2>> adsByPosition = new TreeMap<>();
    /**
     * Bound to the main looper, whatever thread builds the manager, so every delayed refresh and
     * load runs there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppPreferences settings;
    /**
     * Set when a load succeeds and cleared when the DetailStub event is posted, so each batch of
     * loads produces at most one event.
     */
    private boolean idleEventPending;
    private boolean adShowing;
    private ProviderCustomItem currentAd;
    /**
     * A single shared instance, so removeCallbacks in scheduleWatchdog and scheduleLoad can cancel
     * whichever refresh is already queued.
     */
    private Runnable refreshTask = () -> refreshNow();

    public FeedAdManager() {
        settings = MainApplication.getSettings();
        idleEventPending = false;
        // The first load waits 1 s after construction.
        this.handler.postDelayed(() -> loadAds(), 1000);
    }

    /**
     * Replaces any queued refresh with one 120 s out, so a refresh happens even if no position
     * change arrives. A later scheduleLoad replaces this one too.
     */
    private void scheduleWatchdog() {
        try {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 120000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Items that are not custom items, and custom items of any other format, pass. Only the one
     * format id compared here needs a video controller that has video content.
     */
    private static boolean hasPlayableVideo(BaseItem item) {
        if (!(item instanceof ProviderCustomItem)) return true;
        ProviderCustomItem placed = (ProviderCustomItem) item;
        if (!"11745512".equals(placed.getCustomFormatId())) return true;

        VideoController vc = placed.getVideoAd().getMediaContent().getVideoController();
        return vc != null && vc.hasVideoContent();
    }

    private void addCandidate(BaseItem ad, AdSlot slot) {
        if (!hasPlayableVideo(ad)) {
            return;
        }
        AdConfig2 adModel = slot.ad;
        slot.pendingAds.add(ad);
    }

    /**
     * Caps pendingAds at the number of configured positions. Only visible or expired ads are
     * destroyed to make room, in list order. For example, with 3 positions and 5 pending ads the
     * excess is 2; if only one of them is visible or expired, one is destroyed and 4 remain.
     */
    private void pruneCandidates(AdSlot slot) {
        if (slot == null) {
            return;
        }

        int maxCandidates = slot.ad.getPositions().size();
        int extras = slot.pendingAds.size() - maxCandidates;
        if (extras <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        List<BaseItem> kept = new ArrayList<>();
        for (BaseItem ad : slot.pendingAds) {
            if (extras > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                extras--;
                destroyAd(ad);
            } else {
                kept.add(ad);
            }
        }
        slot.pendingAds = kept;
    }

    /**
     * Applies the same cap and removal rule as pruneCandidates to shownAds.
     */
    private void pruneFallbacks(AdSlot slot) {
        if (slot == null) {
            return;
        }

        int maxFallbacks = slot.ad.getPositions().size();
        int extras = slot.shownAds.size() - maxFallbacks;
        if (extras <= 0) {
            return;
        }

        long now = System.currentTimeMillis();
        List<BaseItem> kept = new ArrayList<>();
        for (BaseItem ad : slot.shownAds) {
            if (extras > 0 && (ad.isVisible() || ad.getDuration() <= now)) {
                extras--;
                destroyAd(ad);
            } else {
                kept.add(ad);
            }
        }
        slot.shownAds = kept;
    }

    /**
     * An ad counts as free when it is not visible, its duration timestamp is still in the future,
     * and it has no position (negative).
     */
    private static int countUnplaced(List<BaseItem> ads, long now) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return 0;
        }

        int free = 0;
        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > now && ad.getPosition() < 0) {
                free++;
            }
        }
        return free;
    }

    /**
     * Checks the types in this order and destroys the underlying ad of the first match only. A
     * null inner ad is skipped, and other item types are left alone.
     */
    private void destroyAd(BaseItem ad) {
        if (ad == null) {
            return;
        }

        if (ad instanceof ProviderBaseItem) {
            ProviderBaseItem placed = (ProviderBaseItem) ad;
            if (placed.getProviderAd() != null) {
                placed.getProviderAd().destroy();
            }
            return;
        }

        if (ad instanceof FeedBaseItem) {
            FeedBaseItem placed = (FeedBaseItem) ad;
            if (placed.getFeedAd() != null) {
                placed.getFeedAd().destroy();
            }
            return;
        }

        if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem placed = (ProviderCustomItem) ad;
            if (placed.getVideoAd() != null) {
                placed.getVideoAd().destroy();
            }
            return;
        }
    }

    private void refreshSlot(AdSlot slot, boolean handToFeed, long requestedAt) {
        if (slot == null) {
            return;
        }

        long requestLifetime = System.currentTimeMillis() - requestedAt;
        // Ignores calls made more than 30 s after requestedAt.
        if (requestLifetime > 30000L) {
            return;
        }

        long now = System.currentTimeMillis();
        // Holds off while the loader's last failure plus its retry delay is still in the future.
        // For example, after a failure at 10000 with a 5000 delay, calls before 15000 return here.
        boolean inBackoff = slot.request.getLastFailTime() > 0L
                && slot.request.getLastFailTime() + slot.request.getRetryDelay() > now;
        if (inBackoff) {
            return;
        }

        pruneCandidates(slot);
        pruneFallbacks(slot);

        int unplaced = countUnplaced(slot.pendingAds, System.currentTimeMillis());
        List<Integer> inRange = filterPositionsInRange(slot.ad.getPositions(), currentPosition, positionRange);
        // The slot needs more ads when fewer ads cover the in-range positions than there are
        // in-range positions.
        boolean needsMore = hasDeficit(unplaced, slot.pendingAds, inRange);

        if (needsMore) {
            loadSlot(slot);
        } else if (handToFeed) {
            postIdleEvent();
        }
    }

    /**
     * Does nothing without slots, or while loading or ads are disabled.
     */
    private void scheduleLoad() {
        try {

            boolean hasSlots = !AppUtils.isCollectionEmpty(slots);
            if (!hasSlots || !MainApplication.getInstance().isAdLoadingAllowed() || !settings.getIsAdsEnabled()) {
                return;
            }

            long timePassed = System.currentTimeMillis() - lastRefreshTime;
            // If the last refresh was within the interval, the refresh waits a full interval
            // rather than the remaining time. For example, with a 1500 ms interval and a refresh
            // 400 ms ago, it fires in 1500 ms. A negative elapsed time refreshes at once. Each
            // call cancels the previous post, so rapid position changes collapse into one refresh.
            boolean shouldSchedule = timePassed >= 0L && timePassed < reloadIntervalMs;

            if (shouldSchedule) {
                this.handler.removeCallbacks(this.refreshTask);
                this.handler.postDelayed(this.refreshTask, this.reloadIntervalMs);
            } else {
                this.handler.removeCallbacks(this.refreshTask);
                this.handler.postDelayed(this.refreshTask, 0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Pairs a config with the loader that fetches for it. pendingAds holds loaded ads waiting for
     * a position, and shownAds holds fallback ads.
     */
    static class AdSlot {
        final AdConfig2 ad;
        final DorvadorLoader request;
        List<BaseItem> pendingAds = new ArrayList<>();
        List<BaseItem> shownAds = new ArrayList<>();

        AdSlot(AdConfig2 ad, DorvadorLoader request) {
            this.ad = ad;
            this.request = request;
        }
    }

    private AdSlot findSlot(AdConfig2 ad) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }
        // Compares by reference, so a loader only finds its slot while the slot holds the same
        // config instance the loader was built with. loadAds gives both the same instance.
        for (AdSlot s : slots) if (s.ad == ad) return s;
        return null;
    }

    private static BaseItem findPlacedAd(List<BaseItem> ads, long now, int position) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }
        for (BaseItem ad : ads) {
            if (ad.isVisible() && ad.getDuration() > now && ad.getPosition() == position) return ad;
        }
        return null;
    }

    /**
     * Returns the first free ad in list order. collectPlacements relies on setPosition taking the
     * returned ad out of later searches.
     */
    private static BaseItem findUnplacedAd(List<BaseItem> ads, long now) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }
        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > now && ad.getPosition() < 0) return ad;
        }
        return null;
    }

    private boolean containsPosition(List<BaseItem> items, int position) {
        for (BaseItem item : items) {
            if (position == item.getPosition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covered is the free ads plus the pending ads whose position is one of the in-range
     * positions. For example, with in-range positions [3, 8, 13], one free ad and one pending ad
     * at 8, covered is 2 and 3 > 2, so the slot needs more.
     */
    private boolean hasDeficit(int unplaceable, List<BaseItem> pendingAds, List<Integer> filteredPositions) {
        int covered = unplaceable;
        int totalPositions = filteredPositions.size();
        int count = 0;
        for (int i = 0; i < pendingAds.size(); i++) {
            for (int j = 0; j < filteredPositions.size(); j++) {
                if (pendingAds.get(i).getPosition() == filteredPositions.get(j)) {
                    count += 1;
                    break;
                }
            }
        }
        covered += count;
        return totalPositions > covered;
    }

    private void refreshNow() {
        try {
            // The timestamp is stamped before refreshing, so scheduleLoad throttles against the
            // start of this refresh.
            lastRefreshTime = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Rebuilds slots from the stored slot JSON, keeping only DORVADOR configs. An existing slot
     * keeps its ads and loader when liveAds holds an equal config not yet taken. Every other
     * config gets a new slot and loader. With no live configs, slots becomes empty.
     */
    private void loadAds() {
        List<AdConfig2> liveAds = new ArrayList<>();
        this.settings.getTenant();
        List<DfpAdSlot> allAds = DfpAdSlot.fromJson(this.settings.getConfigDfpAdSlots());
        if (allAds != null) {
            for (AdConfig2 adConfig : allAds) {
                if ("DORVADOR".equalsIgnoreCase(adConfig.getAdProvider())) {
                    liveAds.add(adConfig);
                }
            }
        }
        List<AdSlot> rebuilt = new ArrayList<>();
        adsByPosition.clear();
        if (!AppUtils.isCollectionEmpty(liveAds)) {
            // Indices of liveAds already claimed by an existing slot. This lets two equal configs
            // each keep or get their own slot.
            Set<Integer> keptAdIndices = new HashSet<>();
            for (AdConfig2 currentAdRequest : liveAds) {
                for (int i = 0; i < currentAdRequest.getPositions().size(); i++) {
                    // The first config for a position creates its list, and later configs for the
                    // same position are appended.
                    if (!this.adsByPosition.containsKey(currentAdRequest.getPositions().get(i))) {
                        List<AdConfig2> tempList = new ArrayList<>();
                        tempList.add(currentAdRequest);
                        this.adsByPosition.put(currentAdRequest.getPositions().get(i), tempList);
                    } else {
                        //existing Position push in the new Ad Request as well
                        if (this.adsByPosition.get(currentAdRequest.getPositions().get(i)) != null) {
                            List<AdConfig2> adRequestList = new ArrayList<>();
                            adRequestList = this.adsByPosition.get(currentAdRequest.getPositions().get(i));
                            adRequestList.add(currentAdRequest);
                            this.adsByPosition.put(currentAdRequest.getPositions().get(i), adRequestList);
                        }
                    }
                }
            }

            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot slot : slots) {
                    int found = -1;
                    // Takes the first equal live config that no earlier slot has claimed.
                    for (int k = 0; k < liveAds.size() && found < 0; k++) {
                        if (!keptAdIndices.contains(k) && slot.ad.equals(liveAds.get(k))) found = k;
                    }
                    if (found >= 0) {
                        keptAdIndices.add(found);
                        rebuilt.add(slot);
                    } else {
                        // A slot whose config is gone destroys all of its ads before it is
                        // dropped.
                        for (BaseItem ad : slot.pendingAds) destroyAd(ad);
                        for (BaseItem ad : slot.shownAds) destroyAd(ad);
                    }
                }
            }
            for (int i = 0; i < liveAds.size(); i++) {
                if (!keptAdIndices.contains(i)) {
                    AdConfig2 newAd = liveAds.get(i);
                    // The mute setting is read for each new slot, so only new loaders pick up a
                    // changed setting.
                    boolean muted = this.settings.getStartVideoAdsMuted();
                    rebuilt.add(new AdSlot(newAd,
                            new DorvadorLoader(MainApplication.getInstance(), this, newAd, muted, false)));
                }
            }
        }
        slots = rebuilt;
        int range = settings.getConfigFullPageAdsFetchRange();
        // A range of 0 is kept and means only the current position counts.
        if (range < 0) {
            range = 5;
        }
        positionRange = range;
        int delay = settings.getConfigFullPageAdsPositionDelay();
        if (delay < 0) {
            delay = 1500;
        }
        reloadIntervalMs = delay;
        // Runs the refresh at once instead of waiting for scheduleLoad.
        refreshAll();
    }

    private void postIdleEvent() {
        if (pendingLoads == 0 && idleEventPending) {
            EventBus.getDefault().post(new DetailStub());
            idleEventPending = false;
        }
    }

    /**
     * Keeps positions from currentPosition - range to currentPosition + range inclusive, in their
     * original order. For example, current 10 and range 5 keep positions 5 through 15.
     */
    private List<Integer> filterPositionsInRange(List<Integer> positions, int currentPosition, int range) {
        int start = currentPosition + range;
        int end = currentPosition - range;
        int size = positions.size();
        List<Integer> filtered = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (positions.get(i) >= end && positions.get(i) <= start) {
                filtered.add(positions.get(i));
            }
        }
        return filtered;
    }

    private void loadSlot(AdSlot slot) {
        // A loader that is already busy is not asked again, which keeps pendingLoads matched to
        // real loads.
        if (!slot.request.isLoading() && MainApplication.getInstance().isAdLoadingAllowed()) {
            pendingLoads += 1;
            slot.request.doLoad();
        }
    }

    /**
     * Ads that are not visible lose their position, so each collectPlacements call assigns them
     * afresh. Visible ads keep their positions.
     */
    private void clearUnplacedFlags() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }
        for (AdSlot slot : slots) {
            if (!AppUtils.isCollectionEmpty(slot.pendingAds)) {
                for (BaseItem ad : slot.pendingAds) {
                    if (!ad.isVisible()) ad.setPosition(-1);
                }
            }
            if (AppUtils.isCollectionEmpty(slot.shownAds)) {
                continue;
            }
            for (BaseItem ad : slot.shownAds) {
                if (!ad.isVisible()) ad.setPosition(-1);
            }
        }
    }

    public void setCurrentNativeAd(ProviderCustomItem ad) {
        setCurrentAd(ad, false);
    }

    public void setCurrentAd(ProviderCustomItem ad, boolean adShowing) {
        this.currentAd = ad;
        this.adShowing = adShowing;
    }

    public void reloadAds() {
        try {
            // Each call queues its own loadAds 1 s later and does not cancel earlier ones.
            handler.postDelayed(() -> loadAds(), 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void onAdShown(BaseItem item) {
        if (item == null) {
            return;
        }

        // A custom item records its impression with its video ad.
        if (item instanceof ProviderCustomItem) {
            ((ProviderCustomItem) item).getVideoAd().recordImpression();
        }

        AdConfig2 ad = item.getPlacementAd();

        // The item is marked visible only when its config asks to refresh on shown. Once visible,
        // the ad can be pruned and is no longer picked as free, so the refresh that follows may
        // load a replacement.
        if (ad != null && ad.getRefreshOnShown()) {
            item.setVisible(true);
        }

        refreshSlot(findSlot(ad), false, System.currentTimeMillis());
    }

    /**
     * The watchdog is armed only when at least one slot exists and loading and ads are enabled.
     * Otherwise no refresh is scheduled from here.
     */
    public void refreshAll() {
        boolean missingConfig = AppUtils.isCollectionEmpty(slots);
        if (!missingConfig && MainApplication.getInstance().isAdLoadingAllowed() && this.settings.getIsAdsEnabled()) {
            for (AdSlot slot : slots) {
                if ("DORVADOR".equalsIgnoreCase(slot.ad.getAdProvider())) {
                    refreshSlot(slot, false, System.currentTimeMillis());
                }
            }

            scheduleWatchdog();
        }
    }

    public List<BaseItem> collectPlacements() {
        List<BaseItem> prepared = new ArrayList<>();

        boolean missingConfig = AppUtils.isCollectionEmpty(slots);
        if (missingConfig) {
            return prepared;
        }

        clearUnplacedFlags();
        Map<Integer, BaseItem> chosen = new TreeMap<>();
        long now = System.currentTimeMillis();
        for (AdSlot slot : slots) {
            long start = slot.ad.getStartTime();
            long end = slot.ad.getEndTime();
            // Slots outside their config's start and end times add nothing to this pass.
            if (start > now || end < now) continue;
            for (int position : slot.ad.getPositions()) {
                BaseItem freeAd = findUnplacedAd(slot.pendingAds, now);
                if (freeAd != null) {
                    BaseItem previous = chosen.get(position);
                    // A free ad takes a position that is empty or held by a visible ad. It also
                    // takes it from an ad whose config ranks after its own by comparePriority. A
                    // displaced ad is reset to -1 so it can be picked for a later position.
                    boolean shouldReplace = previous == null || previous.isVisible()
                            || AdConfig2.comparePriority(freeAd.getPlacementAd(), previous.getPlacementAd()) < 0;
                    if (shouldReplace) {
                        freeAd.setPosition(position);
                        chosen.put(position, freeAd);
                        if (previous != null) {
                            previous.setPosition(-1);
                        }
                    }
                    continue;
                }

                boolean slotOccupied = containsPosition(slot.shownAds, position);
                if (slotOccupied) {
                    continue;
                }
                BaseItem fallback = findUnplacedAd(slot.shownAds, now);
                if (fallback != null) {
                    fallback.setPosition(position);
                    continue;
                }

                // As a last resort, a visible unexpired pending ad already at this position stays
                // chosen.
                BaseItem pending = findPlacedAd(slot.pendingAds, now, position);
                if (pending != null) {
                    chosen.put(position, pending);
                }
            }
        }
        // TreeMap iteration returns the placements sorted by ascending position.
        for (Map.Entry<Integer, BaseItem> entry : chosen.entrySet()) {
            int position = entry.getKey();
            BaseItem item = entry.getValue();
            item.setPosition(position);
            prepared.add(item);
        }
        return prepared;
    }

    void onAdLoaded(DorvadorLoader dorvadorLoader, BaseItem item) {
        if (MainApplication.getSettings().shouldLogAdRequests()) {
            AnalyticsLogger.logFullPageAdRequestSuccess(item.getKey(), item.getPosition(),
                    item.getPlacementAd().getPlacementId(), item.getPlacementAd().getType());
        }
        // The lookup needs the config instance the slot holds. A loader whose slot was dropped by
        // loadAds gets no slot, and its item is destroyed.
        AdSlot slot = findSlot(dorvadorLoader.getAdConfig());
        // The count goes down before the slot check, so results from dropped slots still balance
        // the loads in flight.
        pendingLoads -= 1;
        if (slot == null) {
            destroyAd(item);
            return;
        }
        // The flag is set even if addCandidate then drops the item for lacking playable video.
        idleEventPending = true;
        addCandidate(item, slot);

        refreshSlot(slot, true, System.currentTimeMillis());
    }

    /**
     * Only balances the count and may post the idle event. Backoff comes from the loader's last
     * failure time, checked in refreshSlot.
     */
    void onAdFailed(DorvadorLoader dorvadorLoader) {
        pendingLoads -= 1;
        postIdleEvent();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        // Each position change asks for a throttled refresh around the new position.
        scheduleLoad();
    }
}
