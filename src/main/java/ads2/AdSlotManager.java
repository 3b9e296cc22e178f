/*
 * Keeps one Slot per DfpAdSlot placement, each pairing an AdRequest2 with lists of loaded ads, and
 * assigns those ads to feed positions. refreshAll runs at construction, then every two minutes
 * while slots exist and ads may load, and sooner after setPosition. It starts a load for a slot
 * when the ads near the current position fall short of that placement's positions. AdRequest2
 * reports back through onAdLoaded and onAdFailed, which balance pendingLoads against loadAd. After
 * a success, an EmptyEvent is posted once no load is outstanding. getAdsForPositions hands cached
 * ads to positions in ascending order, and setCurrentAd, onCustomFormatClicked and reportAdShown
 * handle custom-format clicks.
 */
package ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;

import app.media.AppLogger;
import app.media.EmptyEvent;
import app.media.FeedbackIntents;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AdSlotManager {

    static boolean debugMode;
    List<DfpAdSlot> placements;
    private List<Slot> slots;
    /**
     * Current feed position from setPosition; it is the centre of the window used to decide
     * whether a slot needs more ads.
     */
    private int position;

    /**
     * Half-width of that window. For example, position 20 with tolerance 5 covers positions 15 to
     * 25 inclusive.
     */
    private int tolerance;

    /**
     * Smallest gap that setPosition keeps between refreshes; it is 1500 ms when the setting is
     * negative.
     */
    private long refreshDelayMs;
    /**
     * Set by onAdLoaded and cleared when notifyIdle posts its event, so at most one event follows
     * each run of successful loads.
     */
    private boolean pendingRefresh;
    /**
     * Raised in loadAd only when a request actually starts, and lowered in onAdLoaded and
     * onAdFailed; notifyIdle waits for it to reach 0.
     */
    private int pendingLoads = 0;
    private long lastRefreshTime;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
     * built on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * A single Runnable instance, so removeCallbacks can cancel a refresh that is already posted.
     */
    private Runnable refreshTask = () -> onRefreshTask();
    private CustomFormatBaseItem currentAd;
    private boolean adShown = false;

    public AdSlotManager(List<DfpAdSlot> placements) {
        this.placements = placements;
        pendingRefresh = false;
        initSlots();
    }

    /**
     * Puts every hidden ad back to position -1 so getAdsForPositions assigns positions from
     * scratch; visible ads keep theirs. A slot with no cached ads is skipped whole, its pending
     * ads included.
     */
    private void releaseUnusedAds() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }

        for (Slot s : slots) {
            if (AppUtils.isCollectionEmpty(s.cachedAds)) {
                continue;
            }
            for (BaseItem i : s.cachedAds) {
                if (!i.isVisible()) {
                    i.setPosition(-1);
                }
            }

            if (AppUtils.isCollectionEmpty(s.pendingAds)) {
                continue;
            }
            for (BaseItem i : s.pendingAds) {
                if (!i.isVisible()) {
                    i.setPosition(-1);
                }
            }
        }
    }

    /**
     * refreshAll calls this and the task calls refreshAll again, so the two-minute cycle keeps
     * going for as long as refreshAll gets past its early returns.
     */
    private void scheduleRefresh() {
        try {
            // Cancel existing scheduled refresh and reschedule 2 minutes later
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 2 * 60 * 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True when fewer pending ads exist than the placement has positions. For example, 3 positions
     * and 2 pending ads gives true.
     */
    private boolean needsBackfill(Slot slot) {
        int requiredLookahead = slot.placement.getPositions().size();
        return slot.pendingAds.size() < requiredLookahead;
    }

    static class Slot {
        final AdConfig2 placement;
        final AdRequest2 request;
        List<BaseItem> cachedAds = new ArrayList<>();
        List<BaseItem> pendingAds = new ArrayList<>();

        Slot(AdConfig2 placement, AdRequest2 request) {
            this.placement = placement;
            this.request = request;
        }
    }

    /**
     * Adding BROWSABLE and clearing the component and selector means the parsed intent can only
     * reach activities whose browsable filters match it. It starts only when something resolves
     * the intent. A parse or start failure returns false, so the caller falls back to the
     * click-through URL.
     */
    private static boolean tryOpenDeepLink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) return false;
        try {
            Intent intent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (FeedbackIntents.canResolveIntent(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isPlayable(BaseItem ad) {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem customAd = (CustomFormatBaseItem) ad;
            // For this one format id, the ad counts as playable only when its media content
            // carries a video controller that has video.
            if ("11745512".equals(customAd.getCustomFormatId())) {
                VideoController videoController = customAd.getCustomFormatAd().getMediaContent().getVideoController();
                return videoController != null && videoController.hasVideoContent();
            }
        }
        // Only the custom video format is checked, every other ad counts as playable
        return true;
    }

    /**
     * An unplayable ad is destroyed at once and never cached.
     */
    private void addCachedAd(BaseItem ad, Slot slot) {
        if (!isPlayable(ad)) {
            destroyAd(ad);
            return;
        }

        AdConfig2 placement = slot.placement;
        slot.cachedAds.add(ad);
    }

    /**
     * Trims cachedAds toward the placement's position count by destroying visible or expired ads
     * from the front. Hidden, unexpired ads are always kept, so the list can stay above the limit.
     * For example, with a limit of 2 and the list [visible A, hidden fresh B, expired C, hidden
     * fresh D], toRemove is 2: A and C are destroyed and [B, D] is left.
     */
    private void trimCachedAds(Slot slot) {
        if (slot == null) {
            return;
        }

        int lookhead = slot.placement.getPositions().size();

        int initialSize = slot.cachedAds.size();
        if (initialSize <= lookhead) {
            return;
        }

        int toRemove = initialSize - lookhead;
        long now = System.currentTimeMillis();
        List<BaseItem> result = new ArrayList<>();
        for (BaseItem ad : slot.cachedAds) {
            if (toRemove <= 0 || (ad.isVisible() == false && ad.getDuration() > now)) {
                result.add(ad);
                continue;
            }

            toRemove--;
            destroyAd(ad);
        }

        slot.cachedAds = result;
    }

    /**
     * Applies the same rule as trimCachedAds to pendingAds.
     */
    private void trimPendingAds(Slot slot) {
        if (slot == null) {
            return;
        }

        int lookhead = slot.placement.getPositions().size();

        int initialSize = slot.pendingAds.size();
        if (initialSize <= lookhead) {
            return;
        }

        int toRemove = initialSize - lookhead;
        long now = System.currentTimeMillis();
        List<BaseItem> result = new ArrayList<>();
        for (BaseItem ad : slot.pendingAds) {
            if (toRemove <= 0 || (ad.isVisible() == false && ad.getDuration() > now)) {
                result.add(ad);
                continue;
            }

            toRemove--;
            destroyAd(ad);
        }

        slot.pendingAds = result;
    }

    /**
     * Counts hidden, unexpired ads that hold no position, using getDuration as the expiry time.
     */
    private static int countUnassigned(List<BaseItem> ads, long now) {
        int count = 0;

        if (AppUtils.isCollectionEmpty(ads)) {
            return count;
        }

        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > now && ad.getPosition() < 0) {
                count = count + 1;
            }
        }

        return count;
    }

    /**
     * Releases the SDK object behind each of the three item kinds. A null ad or any other kind is
     * left alone.
     */
    private void destroyAd(BaseItem ad) {
        if (ad == null) {
            return;
        }

        if (ad instanceof AdManagerBaseItem) {
            AdManagerBaseItem baseAd = (AdManagerBaseItem) ad;
            if (baseAd.getAdManagerView() != null) {
                baseAd.getAdManagerView().destroy();
            }
        } else if (ad instanceof NativeBaseItem) {
            NativeBaseItem baseAd = (NativeBaseItem) ad;
            if (baseAd.getNativeAd() != null) {
                baseAd.getNativeAd().destroy();
            }
        } else if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem baseAd = (CustomFormatBaseItem) ad;
            if (baseAd.getCustomFormatAd() != null) {
                baseAd.getCustomFormatAd().destroy();
            }
        }
    }

    /**
     * notifyIfEmpty is true only when called from onAdLoaded, so an idle event is only considered
     * right after a success.
     */
    private void refreshSlot(Slot slot, boolean notifyIfEmpty, long targetTime) {
        if (slot == null) {
            return;
        }

        // Callers pass the current time, so this drops the call only when more than 30 s have
        // passed since targetTime.
        if (System.currentTimeMillis() - targetTime > 30000) {
            return;
        }

        long now = System.currentTimeMillis();
        // Skips the slot while the request's last load time plus its retry delay is still ahead.
        // For example, with 100 000 and 5000, the slot is skipped until 105 000.
        boolean inFlight = slot.request.getLastLoadTime() > 0 && (slot.request.getLastLoadTime() + slot.request.getRetryDelay()) > now;
        if (inFlight) {
            return;
        }

        trimCachedAds(slot);
        trimPendingAds(slot);
        int pendingCount = countUnassigned(slot.cachedAds, System.currentTimeMillis());
        List<Integer> scopedAdPositions = filterPositions(slot.placement.getPositions(), position, tolerance);
        if (shouldLoadAd(pendingCount, slot.cachedAds, scopedAdPositions)) {
            loadAd(slot);
        } else if (notifyIfEmpty) {
            notifyIdle();
        }
    }

    /**
     * If the last refresh was less than refreshDelayMs ago, the refresh is pushed a full delay
     * ahead; otherwise it runs at once. A negative gap, from the clock moving back, also runs at
     * once. For example, with 1500 ms and a refresh 400 ms ago, the task is posted 1500 ms out.
     */
    private void scheduleNextRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(slots) || !MainApplication.getInstance().canLoadAds()) {
                return;
            }

            long timeTillLastCheck = System.currentTimeMillis() - lastRefreshTime;
            if (timeTillLastCheck >= 0 && timeTillLastCheck < refreshDelayMs) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshDelayMs);
            } else {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 0);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private Slot findSlot(AdConfig2 placement) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }

        for (Slot slot : slots) {
            // Compares by identity, unlike initSlots, so the request must carry the very placement
            // object it was built with.
            if (slot.placement == placement) {
                return slot;
            }
        }
        return null;
    }

    private static BaseItem findReadyAdFor(List<BaseItem> ads, long now, int position) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (BaseItem ad : ads) {
            if (ad.isVisible() && ad.getDuration() > now && ad.getPosition() == position) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Returns the first match in list order; callers give it a position before searching again, so
     * a later search finds the next ad.
     */
    private static BaseItem findUnassignedAd(List<BaseItem> ads, long now) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > now && ad.getPosition() < 0) {
                return ad;
            }
        }
        return null;
    }

    private boolean containsPosition(List<BaseItem> list, int position) {
        for (BaseItem ad : list) {
            if (position == ad.getPosition()) {
                return true;
            }
        }

        return false;
    }

    // Load more when the cached ads placed near the current position plus the unassigned ones do not cover all of them
    private boolean shouldLoadAd(int unassignedAds, List<BaseItem> cachedAds, List<Integer> scopedAdPositions) {
        int count = 0;
        for (int i = 0; i < cachedAds.size(); i++) {
            for (int j = 0; j < scopedAdPositions.size(); j++) {
                if (cachedAds.get(i).getPosition() == scopedAdPositions.get(j)) {
                    count++;
                    break;
                }
            }
        }

        // Example: scoped positions [10, 15], one cached ad at 10 and no unassigned ads gives 2 >
        // 1, so a load starts. Each cached ad is counted at most once.
        return scopedAdPositions.size() > count + unassignedAds;
    }

    private void onRefreshTask() {
        try {
            // Stamped before refreshing, so scheduleNextRefresh measures from when the task began.
            lastRefreshTime = System.currentTimeMillis();
            refreshAll();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reuses an existing Slot, with its request and ads, when its placement equals an entry in
     * placements (by equals, one slot per config entry). Only new placements get a fresh
     * AdRequest2.
     */
    private void initSlots() {
        List<AdConfig2> newAdSlotConfigs = new ArrayList<>();
        if (this.placements != null) {
            newAdSlotConfigs.addAll(this.placements);
        }

        List<Slot> newSlots = new ArrayList<>();
        if (!AppUtils.isCollectionEmpty(newAdSlotConfigs)) {
            Set<Integer> preservedSlots = new HashSet<>();
            if (!AppUtils.isCollectionEmpty(this.slots)) {
                for (Slot s : this.slots) {
                    int index = -1;
                    for (int k = 0; k < newAdSlotConfigs.size() && index < 0; k++) {
                        // preservedSlots stops two old slots from claiming the same entry, so a
                        // placement listed twice gets two slots.
                        if (!preservedSlots.contains(k) && s.placement.equals(newAdSlotConfigs.get(k))) index = k;
                    }
                    if (index >= 0) {
                        newSlots.add(s);
                        preservedSlots.add(index);
                    }
                }
            }

            for (int i = 0; i < newAdSlotConfigs.size(); i++) {
                if (preservedSlots.contains(i)) {
                    continue;
                }

                AdConfig2 placement = newAdSlotConfigs.get(i);
                boolean adConfigTestModeEnabled = MainApplication.getSettings().isAdConfigTestModeEnabled();
                newSlots.add(new Slot(placement, new AdRequest2(MainApplication.getInstance(), this, placement, adConfigTestModeEnabled, false)));
            }
        }

        this.slots = newSlots;

        int tolerance = MainApplication.getSettings().getAdPositionTolerance();
        // A negative setting becomes 5. A setting of 0 is kept, which narrows the window to the
        // current position alone.
        this.tolerance = tolerance < 0 ? 5 : tolerance;

        int refreshDelay = MainApplication.getSettings().getAdRefreshDelay();
        this.refreshDelayMs = refreshDelay < 0 ? 1500 : refreshDelay;

        refreshAll();
    }

    private void notifyIdle() {
        // Both conditions are needed: no load may be outstanding, and a success must have come in
        // since the last event.
        if (pendingLoads == 0 && pendingRefresh) {
            EventBus.getDefault().post(new EmptyEvent());
            pendingRefresh = false;
        }
    }

    /**
     * Fallback for clicks when no deep link opens; a parse or start failure is only logged.
     */
    private static void openUri(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Keeps the positions inside [current - tolerance, current + tolerance], bounds included, in
     * their original order. For example, 20 and 5 turn [3, 18, 25, 40] into [18, 25].
     */
    private List<Integer> filterPositions(List<Integer> positions, int currentPosition, int tolerance) {
        int maxPosition = currentPosition + tolerance;
        int minPosition = currentPosition - tolerance;

        int n = positions.size();
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (positions.get(i) < minPosition || positions.get(i) > maxPosition) {
                continue;
            }

            result.add(positions.get(i));
        }

        return result;
    }

    private void loadAd(Slot slot) {
        // An ongoing request is not counted again, which keeps pendingLoads equal to the number of
        // requests started.
        if (!slot.request.isLoading()) {
            if (!MainApplication.getInstance().canLoadAds()) {
                return;
            }

            pendingLoads++;
            slot.request.load();
        }
    }

    public void refreshAll() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }

        if (!MainApplication.getInstance().canLoadAds()) {
            return;
        }

        for (Slot slot : slots) {
            refreshSlot(slot, false, System.currentTimeMillis());
        }

        scheduleRefresh();
    }

    /**
     * Clears the positions of hidden ads first, then skips placements whose start or end time
     * excludes now. Each position of a placement takes the next unassigned cached ad. The TreeMap
     * orders the returned list by position.
     */
    public List<BaseItem> getAdsForPositions() {

        List<BaseItem> items = new ArrayList<>();
        if (AppUtils.isCollectionEmpty(slots)) {
            return items;
        }

        releaseUnusedAds();

        Map<Integer, BaseItem> positionAdMapping = new TreeMap<>();
        long now = System.currentTimeMillis();
        for (Slot slot : slots) {
            long start = slot.placement.getStartTime();
            long end = slot.placement.getEndTime();
            if (start > now || end < now) {
                continue;
            }

            for (Integer slotPosition : slot.placement.getPositions()) {
                BaseItem pendingAd = findUnassignedAd(slot.cachedAds, now);
                if (pendingAd != null) {
                    BaseItem currentOccupant = positionAdMapping.get(slotPosition);
                    boolean shouldReplace = true;
                    // A hidden ad from an earlier slot is displaced only when comparePriority
                    // returns a negative value; a visible occupant is replaced without any check.
                    // A displaced ad goes back to -1.
                    if (currentOccupant != null && !currentOccupant.isVisible()) {
                        shouldReplace = AdConfig2.comparePriority(pendingAd.getPlacementAd(), currentOccupant.getPlacementAd()) < 0;
                    }
                    if (shouldReplace) {
                        pendingAd.setPosition(slotPosition);
                        positionAdMapping.put(slotPosition, pendingAd);
                        if (currentOccupant != null) {
                            currentOccupant.setPosition(-1);
                        }
                    }
                } else if (!containsPosition(slot.pendingAds, slotPosition)) {
                    BaseItem pendingAdFromPool = findUnassignedAd(slot.pendingAds, now);
                    if (pendingAdFromPool != null) {
                        pendingAdFromPool.setPosition(slotPosition);
                    } else {
                        BaseItem pendingAdAtPos = findReadyAdFor(slot.cachedAds, now, slotPosition);
                        if (pendingAdAtPos != null) {
                            positionAdMapping.put(slotPosition, pendingAdAtPos);
                        }
                    }
                }
            }
        }

        for (Map.Entry<Integer, BaseItem> entry : positionAdMapping.entrySet()) {
            int slotPosition = entry.getKey();
            BaseItem ad = entry.getValue();
            ad.setPosition(slotPosition);
            items.add(ad);
        }

        return items;
    }

    void onCustomFormatClicked(NativeCustomFormatAd ad) {
        // Acts only for the ad given to setCurrentAd, and only while its adShown flag is false.
        // The deep link is tried first, then the click-through URL.
        if (currentAd == null || currentAd.getCustomFormatAd() != ad) {
            return;
        }

        if (adShown) {
            return;
        }

        String deepLink = currentAd.getDeeplink();
        String uri = currentAd.getClickThroughUrl();

        MainApplication application = MainApplication.getInstance();
        if (!tryOpenDeepLink(application, deepLink)) {
            openUri(application, uri);
        }
    }

    void reportAdShown(AdRequest2 request) {
        AdConfig2 placement = request.getPlacement();
        String campaign = null;
        String adId = null;
        int position = -1;
        // Without a current ad, the click is logged with null ids and position -1.
        if (currentAd != null) {
            adId = currentAd.getCustomFormatId();
            campaign = currentAd.getCampaign();
            position = currentAd.getPosition();
        }

        AnalyticsLogger.logFullPageAdClick(placement.getPlacementId(), adId, campaign, placement.getType(), position);
    }

    void onAdFailed(AdRequest2 request, int errorCode) {
        // The counter is lowered before the slot lookup, so an idle event can still fire for a
        // placement that no longer has a slot.
        pendingLoads--;
        notifyIdle();

        AdConfig2 placement = request.getPlacement();
        Slot slot = findSlot(placement);
        if (slot == null) {
            return;
        }

        // A non-zero error is logged and never backfilled; only error 0 can go on to schedule a
        // retry.
        if (errorCode != 0) {
            AnalyticsLogger.logFullPageAdLoadFailed(errorCode, placement.getPlacementId(), placement.getType());
            return;
        }

        AnalyticsLogger.logFullPageAdLoadFailed(errorCode, placement.getPlacementId(), placement.getType());

        // The backfill waits out the request's back-off, so a repeated error 0 is not retried
        // at once.
        if (needsBackfill(slot)) {
            handler.postDelayed(() -> loadAd(slot), request.getRetryDelay());
        }
    }

    void onAdLoaded(AdRequest2 request, BaseItem ad) {
        if (MainApplication.getSettings().isAdRequestLoggingEnabled()) {
            AnalyticsLogger.logFullPageAdRequestSuccess(ad.getKey(), ad.getPosition(), ad.getPlacementAd().getPlacementId(), ad.getPlacementAd().getType());
        }
        Slot slot = findSlot(request.getPlacement());
        // Lowered before the slot check, matching the raise in loadAd even when the slot is gone.
        pendingLoads--;
        if (slot == null) {
            return;
        }

        pendingRefresh = true;
        addCachedAd(ad, slot);
        // This pass may start the next load, raising pendingLoads, or, if the slot is covered, let
        // notifyIdle post its event.
        refreshSlot(slot, true, System.currentTimeMillis());
    }

    public void setPosition(int position) {
        this.position = position;
        // Every position change asks for a refresh, and scheduleNextRefresh limits how often one
        // runs.
        scheduleNextRefresh();
    }

    public void setCurrentAd(CustomFormatBaseItem ad, boolean adShown) {
        this.currentAd = ad;
        this.adShown = adShown;
    }
}
