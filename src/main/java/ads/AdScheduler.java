/*
 * Keeps one slot for each ad-unit config whose provider is "GOOGLE", and pairs each slot with an
 * AdManagerLoader and two lists of ads. The loader reports back through onAdLoaded and onAdFailed,
 * which add ads to the slot and re-check whether it needs more. Position changes from
 * setCurrentPosition and a repeating two-minute tick drive refreshAllSlots, which trims surplus
 * ads and starts another load when the configured positions near the current position outnumber
 * ads already placed or spare. collectAdsToShow then hands out ads in ascending position order.
 * Until the delayed config load runs, slots is null and most entry points return early.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import app.media.FeedbackIntents;

public class AdScheduler {

    static boolean initialized = false;
    private final AppPreferences appConfig;
    /**
     * Delayed config loads and refresh ticks are posted here, so they run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt on every config load: each position maps to every config that lists it, and the
     * TreeMap keeps positions in ascending order.
     */
    Map<Integer, List<AdConfig2>> adsByPosition = new TreeMap<>();
    /**
     * Set by each successful load and cleared once a no-ads event is posted, so at most one event
     * follows each success.
     */
    private boolean readyToNotify;
    private List<AdSlot> slots;
    private CustomFormatBaseItem currentNativeAd;
    /**
     * The centre of the window that filterPositions uses when deciding whether a slot needs more
     * ads.
     */
    private int currentPosition;
    /**
     * While true, onCustomAdClick ignores clicks on the current native ad.
     */
    private boolean suppressed;
    /**
     * Incremented by showAd before each load starts and decremented by each loaded or failed
     * callback; notifyNoAds waits for zero.
     */
    private int pendingLoads = 0;
    /**
     * A single instance, so removeCallbacks can cancel the tick already posted before a new one is
     * posted.
     */
    private Runnable refreshRunnable = this::onRefreshTick;

    /**
     * Stamped at the start of each tick; scheduleNextRefresh measures its rate limit from this
     * value.
     */
    private long lastRefreshTime;
    private long refreshIntervalMs;
    private int positionRange;

    /**
     * The config load is deferred by one second; refresh and collect calls made before then return
     * early because slots is still null.
     */
    public AdScheduler() {
        appConfig = MainApplication.getSettings();
        readyToNotify = false;

        handler.postDelayed(this::loadAdConfig, 1000);
    }

    /**
     * NEW_TASK is required because callers pass the application context, not an activity. An empty
     * string is ignored, and a failed parse or launch is logged.
     */
    private static void openUri(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        try {
            Uri uri = Uri.parse(str);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Keeps the entries within the inclusive range [num1 - num2, num1 + num2], in their original
     * order. Example: [3, 8, 15] with num1 10 and num2 5 gives the window 5..15 and returns [8,
     * 15].
     */
    private List<Integer> filterPositions(List<Integer> list, int num1, int num2) {
        int maxNum = num1 + num2;
        int minNum = num1 - num2;

        int size = list.size();
        List<Integer> retList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (list.get(i) >= minNum && list.get(i) <= maxNum) {
                retList.add(list.get(i));
            }
        }

        return retList;
    }

    /**
     * Counts the load as pending before calling loadAd, so a callback that decrements the counter
     * still leaves it balanced.
     */
    private void showAd(AdSlot slot) {
        if (slot.loader.isLoading()) {
            return;
        }

        // can't be in background
        MainApplication mainApplication = MainApplication.getInstance();
        if (!mainApplication.isInForeground()) {
            return;
        }

        pendingLoads++;
        slot.loader.loadAd();
    }

    /**
     * Clears the position of every ad that is not visible so collectAdsToShow can reassign it;
     * visible ads keep their place.
     */
    private void releaseAds() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }

        for (AdSlot slot : slots) {
            if (AppUtils.isCollectionEmpty(slot.loadedAds)) {
                continue;
            }
            for (BaseItem ad : slot.loadedAds) {
                if (!ad.isVisible()) {
                    ad.setPosition(-1);
                }
            }

            if (AppUtils.isCollectionEmpty(slot.pendingAds)) {
                continue;
            }
            for (BaseItem ad : slot.pendingAds) {
                if (!ad.isVisible()) {
                    ad.setPosition(-1);
                }
            }
        }
    }

    /**
     * Replaces any pending tick with one due in 120 000 ms. Because refreshAllSlots calls this
     * only when it gets past its early returns, the cycle stops while the app is in the
     * background, ads are disabled or there are no slots.
     */
    private void scheduleRefresh() {
        try {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 2 * 60 * 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True when the slot holds fewer pending ads than its config has positions.
     */
    private boolean hasMissingAds(AdSlot slot) {
        int configAdsSize = slot.config.getPositions().size();
        int extraAds = slot.pendingAds.size();
        return extraAds < configAdsSize;
    }

    /**
     * Adds the BROWSABLE category and strips the explicit component, the selector and all
     * URI-grant flags, so only activities that accept browsable intents can receive the parsed
     * intent. Returns true only if the intent resolved and started. A parse or launch exception
     * gives false, and the caller then falls back to the click-through URL.
     */
    private static boolean tryOpenIntent(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (FeedbackIntents.canResolveIntent(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only custom-format ads with this one format id are checked. They are rejected unless their
     * media content has a video controller with video content; every other ad passes.
     */
    private static boolean isValidAd(BaseItem ad) {
        // If it's a custom native ad, and it has a video ad, ensure it's a fully loaded one
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem item = (CustomFormatBaseItem) ad;

            if ("11745512".equals(item.getCustomFormatId())) {
                VideoController videoController = item.getCustomFormatAd().getMediaContent().getVideoController();

                if (videoController == null || !videoController.hasVideoContent()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * An ad that fails isValidAd is destroyed at once and never reaches the slot.
     */
    private void addLoadedAd(BaseItem ad, AdSlot slot) {
        if (!isValidAd(ad)) {
            destroyAd(ad);
            return;
        }
        AdConfig2 adConfig = slot.config;
        slot.loadedAds.add(ad);
    }

    /**
     * Runs only when there are more loaded ads than configured positions. In list order it
     * destroys up to the surplus, taking only ads that are visible or whose getDuration() value,
     * compared as a timestamp, has passed. Example: 4 positions, 6 ads, the first and third
     * visible: both are destroyed and 4 remain. If only one ad qualifies, 5 remain.
     */
    private void trimLoadedAds(AdSlot slot) {
        if (slot == null) {
            return;
        }

        int requestAds = slot.config.getPositions().size();
        int loadedAds = slot.loadedAds.size();
        if (loadedAds <= requestAds) {
            return;
        }

        int extraAds = loadedAds - requestAds;
        long currTime = System.currentTimeMillis();
        List<BaseItem> newLoadedAds = new ArrayList<>();
        for (BaseItem ad : slot.loadedAds) {
            boolean canDestroy = extraAds > 0 && (ad.isVisible() || ad.getDuration() <= currTime);
            if (!canDestroy) {
                newLoadedAds.add(ad);
                continue;
            }

            extraAds--;

            destroyAd(ad);
        }

        slot.loadedAds = newLoadedAds;
    }

    /**
     * Applies the same surplus rule as trimLoadedAds to the pending list.
     */
    private void trimPendingAds(AdSlot slot) {
        if (slot == null) {
            return;
        }

        int requestAds = slot.config.getPositions().size();
        int pendingAds = slot.pendingAds.size();
        if (pendingAds <= requestAds) {
            return;
        }

        int extraAds = pendingAds - requestAds;
        long currTime = System.currentTimeMillis();
        List<BaseItem> newPendingAds = new ArrayList<>();
        for (BaseItem ad : slot.pendingAds) {
            boolean canDestroy = extraAds > 0 && (ad.isVisible() || ad.getDuration() <= currTime);
            if (!canDestroy) {
                newPendingAds.add(ad);
                continue;
            }

            extraAds--;

            destroyAd(ad);
        }


        slot.pendingAds = newPendingAds;
    }

    /**
     * Counts the spare ads: those that are not visible, not past their getDuration() time and not
     * assigned a position. findAvailableAd uses the same test.
     */
    private static int countAvailable(List<BaseItem> ads, long currTime) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return 0;
        }

        int available = 0;
        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > currTime && ad.getPosition() < 0) {
                available++;
            }
        }

        return available;
    }

    /**
     * Releases the SDK object behind each of the three known ad kinds; null and other BaseItem
     * types are left alone. Removing the ad from its list is up to the caller.
     */
    private void destroyAd(BaseItem ad) {
        if (ad == null) {
            return;
        }

        if (ad instanceof AdManagerBaseItem) {
            AdManagerBaseItem item = (AdManagerBaseItem) ad;
            if (item.getAdManagerView() != null) {
                item.getAdManagerView().destroy();
            }
        } else if (ad instanceof NativeBaseItem) {
            NativeBaseItem item = (NativeBaseItem) ad;
            if (item.getNativeAd() != null) {
                item.getNativeAd().destroy();
            }
        } else if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem item = (CustomFormatBaseItem) ad;
            if (item.getCustomFormatAd() != null) {
                item.getCustomFormatAd().destroy();
            }
        }
    }

    /**
     * Gives up when called more than 30 seconds after begin, or while the loader's retry delay is
     * still running. Otherwise it trims surplus ads and either starts one more load or, when
     * showOnFailure is set, offers a no-ads event.
     */
    private void refreshSlot(AdSlot slot, boolean showOnFailure, long begin) {
        if (slot == null) {
            return;
        }

        if ((System.currentTimeMillis() - begin) > 30 * 1000) {
            return;
        }

        long currTime = System.currentTimeMillis();
        // A timestamp of 0 never blocks. Example: timestamp 1000 and retry delay 5000 block until
        // 6000, so a call at 4000 returns here.
        boolean isBlocked = slot.loader.getLoadTimestamp() > 0 && slot.loader.getLoadTimestamp() + slot.loader.getRetryDelay() > currTime;
        if (isBlocked) {
            return;
        }

        // remove extra ads
        trimLoadedAds(slot);
        trimPendingAds(slot);

        // count available ads
        int available = countAvailable(slot.loadedAds, System.currentTimeMillis());

        // get matching positions
        List<Integer> matchingPos = filterPositions(slot.config.getPositions(), currentPosition, positionRange);

        // load another ad if the matching positions outnumber the shown and available ads
        if (needsMoreAds(available, slot.loadedAds, matchingPos)) {
            showAd(slot);
            return;
        }

        // Only onAdLoaded passes true, so the no-ads event is considered only after a success that
        // left the window fully covered.
        boolean canShowFailure = showOnFailure;
        if (canShowFailure) {
            notifyNoAds();
        }
    }

    /**
     * Called on every position change to limit ticks to one per refreshIntervalMs. If the last
     * tick is at least an interval old, or the clock went backwards, a tick is posted with no
     * delay. Otherwise the tick is posted for the rest of the interval. Example: interval 1500 ms
     * and a tick 600 ms ago gives a tick in 900 ms. Quick repeated calls keep moving the one
     * pending tick instead of stacking ticks, and they also replace the two-minute tick.
     */
    private void scheduleNextRefresh() {
        try {
            if (AppUtils.isCollectionEmpty(slots)) {
                return;
            }

            // can't be in background
            MainApplication mainApplication = MainApplication.getInstance();
            if (!mainApplication.isInForeground()) {
                return;
            }

            // ads disabled
            if (!appConfig.getIsAdsEnabled()) {
                return;
            }

            long currTime = System.currentTimeMillis();
            long delay = currTime - lastRefreshTime;
            boolean updateInProgress = delay >= 0 && delay < refreshIntervalMs;

            if (!updateInProgress) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 0);
                return;
            }

            // wait until end of period
            long adjInterval = refreshIntervalMs - delay;

            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, adjInterval);
            return;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Compares configs by reference, so callers must pass the exact config instance the slot
     * holds. Returns null when nothing matches or there are no slots.
     */
    private AdSlot findSlot(AdConfig2 adUnit) {
        if (AppUtils.isCollectionEmpty(slots)) {
            return null;
        }

        for (AdSlot slot : slots) {
            if (slot.config == adUnit) {
                return slot;
            }
        }

        return null;
    }

    /**
     * Returns the first ad that is visible, still within its duration and assigned exactly pos.
     */
    private static BaseItem findShownAd(List<BaseItem> ads, long currTime, int pos) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (BaseItem ad : ads) {
            if (ad.isVisible() && ad.getDuration() > currTime && ad.getPosition() == pos) {
                return ad;
            }
        }

        return null;
    }

    /**
     * Returns the first spare ad in list order. Assigning it a position removes it from later
     * results.
     */
    private static BaseItem findAvailableAd(List<BaseItem> ads, long currTime) {
        if (AppUtils.isCollectionEmpty(ads)) {
            return null;
        }

        for (BaseItem ad : ads) {
            if (!ad.isVisible() && ad.getDuration() > currTime && ad.getPosition() < 0) {
                return ad;
            }
        }

        return null;
    }

    /**
     * Matches on position alone, whatever the ad's visibility or expiry; ads must not be null.
     */
    private boolean containsPosition(List<BaseItem> ads, int position) {
        for (BaseItem ad : ads) {
            if (position == ad.getPosition()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each ad is counted at most once, when its position is one of positions, whether or not it is
     * visible or expired. Example: window [8, 15], one ad at 8 and none spare: 2 > 1 + 0, so
     * another load is needed.
     */
    private boolean needsMoreAds(int available, List<BaseItem> ads, List<Integer> positions) {
        int positionsCount = positions.size();

        // Ads already placed at one of the positions are counted as available
        int shown = 0;
        for (int i = 0; i < ads.size(); i++) {
            for (int j = 0; j < positions.size(); j++) {
                if (ads.get(i).getPosition() == positions.get(j)) {
                    shown++;
                    break;
                }
            }
        }

        return positionsCount > shown + available;
    }

    /**
     * The time is stamped before the work, so the rate limit counts from the start of the tick.
     * Exceptions are logged instead of reaching the main looper.
     */
    private void onRefreshTick() {
        try {
            lastRefreshTime = System.currentTimeMillis();
            refreshAllSlots();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Parses slot configs from the stored JSON and keeps those with provider "GOOGLE". It then
     * rebuilds the position index, keeps any existing slot whose config equals a new one, and
     * creates a slot with a fresh loader for each config left over. Finally it reads the window
     * and interval settings and starts a refresh. Slots without a match are dropped from the list.
     */
    private void loadAdConfig() {
        // get ad units from config
        List<AdConfig2> filteredAdConfigs = new ArrayList();
        appConfig.getTenant();
        List<DfpAdSlot> adConfigs = DfpAdSlot.fromJson(appConfig.getConfigDfpAdSlots());

        if (adConfigs != null) {
            for (AdConfig2 config : adConfigs) {
                if ("GOOGLE".equalsIgnoreCase(config.getAdProvider())) {
                    filteredAdConfigs.add(config);
                }
            }
        }

        List<AdSlot> newSlots = new ArrayList<>();
        adsByPosition.clear();

        if (!AppUtils.isCollectionEmpty(filteredAdConfigs)) {
            // index configs by position
            Set<Integer> added = new HashSet<>();
            // A position listed by several configs maps to all of them in config order. Example: A
            // lists [2, 9] and B lists [9], giving 2 → [A] and 9 → [A, B].
            for (AdConfig2 config : filteredAdConfigs) {
                for (int i = 0; i < config.getPositions().size(); i++) {
                    if (!adsByPosition.containsKey(config.getPositions().get(i))) {
                        List<AdConfig2> list = new ArrayList<>();
                        list.add(config);
                        adsByPosition.put(config.getPositions().get(i), list);
                    } else if (adsByPosition.get(config.getPositions().get(i)) != null) {
                        List<AdConfig2> list = new ArrayList<>();
                        list = adsByPosition.get(config.getPositions().get(i));
                        list.add(config);
                        adsByPosition.put(config.getPositions().get(i), list);
                    }
                }
            }
            // keep existing slots whose config is still present
            if (!AppUtils.isCollectionEmpty(slots)) {
                for (AdSlot slot : slots) {
                    // Matches with equals, taking the first index not yet kept. A kept slot
                    // retains its old config instance and loader, so findSlot still matches
                    // that loader's callbacks.
                    int i = -1;
                    for (int k = 0; k < filteredAdConfigs.size() && i < 0; k++) {
                        if (!added.contains(k) && slot.config.equals(filteredAdConfigs.get(k))) i = k;
                    }
                    if (i >= 0) {
                        added.add(i);
                        newSlots.add(slot);
                    }
                }
            }


            // add slots for those not found
            for (int i = 0; i < filteredAdConfigs.size(); i++) {
                // This config is already served by a kept slot, so it gets no new loader.
                if (added.contains(i)) {
                    continue;
                }

                AdConfig2 config = filteredAdConfigs.get(i);

                // The mute setting is read only when a loader is created; kept slots keep the
                // setting their loader started with.
                boolean mutedByDefault = appConfig.getStartVideoAdsMuted();
                AdManagerLoader loader = new AdManagerLoader(MainApplication.getInstance(), this, config, mutedByDefault, false);
                newSlots.add(new AdSlot(config, loader));
            }
        }

        slots = newSlots;

        // A negative stored value falls back to a default. Example: -1 gives a window of ±5
        // positions and a 1500 ms interval.
        int value = appConfig.getConfigFullPageAdsFetchRange();
        positionRange = value < 0 ? 5 : value;

        value = appConfig.getConfigFullPageAdsPositionDelay();
        refreshIntervalMs = value < 0 ? 1500 : value;

        // Starts loads for the new slots and re-arms the two-minute tick.
        refreshAllSlots();
    }

    /**
     * Posts a DetailStub on the default EventBus only when no loads are outstanding and a success
     * has occurred since the last post. onAdFailed calls this too, so a failure that follows a
     * success can trigger the event.
     */
    private void notifyNoAds() {
        if (pendingLoads != 0 || !readyToNotify) {
            return;
        }

        EventBus.getDefault().post(new DetailStub());
        readyToNotify = false;
    }

    /**
     * pendingLoads is decremented even when the slot is no longer listed after a config reload.
     * Refreshing with showOnFailure true chains further loads until the window is covered, then
     * offers the no-ads event.
     */
    void onAdLoaded(AdManagerLoader loader, BaseItem ad) {
        if (MainApplication.getSettings().getEnableAdditionalEvent())
            AnalyticsLogger.logFullPageAdRequestSuccess(ad.getKey(), ad.getPosition(), ad.getPlacementAd().getPlacementId(), ad.getPlacementAd().getType());
        AdSlot slot = findSlot(loader.getAdUnit());
        pendingLoads--;

        if (slot == null) {
            return;
        }


        // ready to notify if no ads
        readyToNotify = true;

        // add loaded
        addLoadedAd(ad, slot);

        // process
        refreshSlot(slot, true, System.currentTimeMillis());
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        scheduleNextRefresh();
    }

    public void setNativeAdDefault(CustomFormatBaseItem ad) {
        setNativeAdState(ad, false);
    }

    /**
     * Records the native ad now on screen and whether its clicks are ignored; onCustomAdClick and
     * reportAdRequest read both values.
     */
    public void setNativeAdState(CustomFormatBaseItem ad, boolean suppressed) {
        currentNativeAd = ad;
        this.suppressed = suppressed;
    }

    /**
     * Runs loadAdConfig again after one second; slots whose config still matches carry their ads
     * across.
     */
    public void reloadConfig() {
        try {
            handler.postDelayed(this::loadAdConfig, 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Records an impression for custom-format ads. The ad is marked visible only when its config
     * has refreshOnShown, which lets a later trim destroy it. The slot is found by the ad's own
     * placement config; when no slot matches, refreshSlot returns on null.
     */
    public void onAdShown(BaseItem ad) {
        if (ad == null) {
            return;
        }

        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem customFormatBaseItem = (CustomFormatBaseItem) ad;
            customFormatBaseItem.getCustomFormatAd().recordImpression();
        }

        AdConfig2 posAd = ad.getPlacementAd();
        if (posAd != null) {
            if (posAd.getRefreshOnShown()) {
                ad.setVisible(true);
            }
        }

        AdSlot slot = findSlot(posAd);
        refreshSlot(slot, false, System.currentTimeMillis());
    }

    /**
     * Evaluates every slot with provider "GOOGLE", then re-arms the two-minute tick. The early
     * returns skip that re-arming, so the cycle pauses until a position change or a config load.
     */
    public void refreshAllSlots() {
        if (AppUtils.isCollectionEmpty(slots)) {
            return;
        }

        // can't be in background
        MainApplication mainApplication = MainApplication.getInstance();
        if (!mainApplication.isInForeground()) {
            return;
        }

        // ads disabled
        if (!appConfig.getIsAdsEnabled()) {
            return;
        }

        for (AdSlot slot : slots) {
            String adProvider = slot.config.getAdProvider();
            boolean isPlatform = "GOOGLE".equalsIgnoreCase(adProvider);
            if (!isPlatform) {
                continue;
            }

            refreshSlot(slot, false, System.currentTimeMillis());
        }

        scheduleRefresh();
    }

    /**
     * Releases offscreen ads first, then walks the positions of each slot whose start and end
     * times include now. The result maps each position to at most one ad.
     */
    public List<BaseItem> collectAdsToShow() {
        List<BaseItem> ads = new ArrayList<>();

        if (AppUtils.isCollectionEmpty(slots)) {
            return ads;
        }

        // release offscreen ads
        releaseAds();

        // just collect new ads in order of position
        Map<Integer, BaseItem> unusedAds = new TreeMap<>();
        long currTime = System.currentTimeMillis();

        for (AdSlot slot : slots) {
            long startTime = slot.config.getStartTime();
            if (startTime > currTime) {
                continue;
            }

            long endTime = slot.config.getEndTime();
            if (endTime < currTime) {
                continue;
            }

            for (int pos : slot.config.getPositions()) {
                // use available ads for position as priority
                BaseItem available = findAvailableAd(slot.loadedAds, currTime);
                if (available != null) {
                    // replace the ad already mapped to this position only if it is shown or has lower priority
                    BaseItem existingAvailable = unusedAds.get(pos);
                    if (existingAvailable == null || existingAvailable.isVisible() || AdConfig2.comparePriority(available.getPlacementAd(), existingAvailable.getPlacementAd()) < 0) {
                        available.setPosition(pos);
                        unusedAds.put(pos, available);

                        // clear to be used by something else
                        if (existingAvailable != null) {
                            // The displaced ad is spare again and can fill a later position or
                            // slot.
                            existingAvailable.setPosition(-1);
                        }
                    }

                    // done for position
                    continue;
                }

                // Pending ads are only assigned a position; they are never added to the result.
                if (containsPosition(slot.pendingAds, pos)) {
                    continue;
                }

                // assign an available pending ad to this position
                BaseItem pending = findAvailableAd(slot.pendingAds, currTime);
                if (pending != null) {
                    pending.setPosition(pos);
                    continue;
                }

                // get shown ad still within duration
                BaseItem shown = findShownAd(slot.loadedAds, currTime, pos);
                if (shown != null) {
                    unusedAds.put(pos, shown);

                    // done for position
                    continue;
                }

                // nothing for position
            }
        }

        // The TreeMap yields ascending positions. Example: positions [3, 10] and two spare ads
        // give [adX at 3, adY at 10].
        for (Map.Entry<Integer, BaseItem> entry : unusedAds.entrySet()) {
            int pos = entry.getKey();
            BaseItem ad = entry.getValue();
            ad.setPosition(pos);

            ads.add(ad);
        }

        return ads;
    }

    public CustomFormatBaseItem getNativeAd() {
        return currentNativeAd;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Acts only on a click on the exact ad object recorded by setNativeAdState, and only when
     * clicks are not suppressed. The deeplink is tried as an intent URI first and the
     * click-through URL second.
     */
    void onCustomAdClick(NativeCustomFormatAd nativeAd) {
        if (currentNativeAd == null) {
            return;
        }

        if (currentNativeAd.getCustomFormatAd() != nativeAd) {
            return;
        }

        if (suppressed) {
            return;
        }

        String deeplink = currentNativeAd.getDeeplink();
        String clickThroughUrl = currentNativeAd.getClickThroughUrl();

        MainApplication application = MainApplication.getInstance();
        boolean externalHandled = tryOpenIntent(application, deeplink);
        if (!externalHandled) {
            openUri(application, clickThroughUrl);
        }
    }

    /**
     * Logs a full-page click event for the loader's ad unit. The id and campaign are null and the
     * position is -1 when no native ad is recorded.
     */
    void reportAdRequest(AdManagerLoader loader) {
        AdConfig2 adUnit = loader.getAdUnit();

        // get current item info
        String id = null;
        String campaign = null;
        int adPosition = -1;
        if (currentNativeAd != null) {
            id = currentNativeAd.getCustomFormatId();
            campaign = currentNativeAd.getCampaign();
            adPosition = currentNativeAd.getPosition();
        }
        AnalyticsLogger.logFullPageAdClick(adUnit.getPlacementId(), id, campaign, adUnit.getType(), adPosition);
    }

    /**
     * The counter is decremented before the slot lookup so it stays balanced for slots dropped by
     * a reload. notifyNoAds runs before logging, whatever the error code.
     */
    void onAdFailed(AdManagerLoader loader, int errorCode) {
        pendingLoads--;

        notifyNoAds();

        AdConfig2 adUnit = loader.getAdUnit();
        AdSlot slot = findSlot(adUnit);
        if (slot == null) {
            return;
        }

        if (errorCode == 0) {
            AnalyticsLogger.logFullPageAdLoadFailed(errorCode, adUnit.getPlacementId(), adUnit.getType());
            hasMissingAds(slot);
        } else {
            AnalyticsLogger.logFullPageAdLoadFailed(errorCode, adUnit.getPlacementId(), adUnit.getType());
        }
    }

    /**
     * Binds a config to the loader created for it. Both trim methods replace the ad lists
     * wholesale, so references to the lists must not be held across refreshes.
     */
    static class AdSlot {
        final AdConfig2 config;
        final AdManagerLoader loader;

        List<BaseItem> loadedAds = new ArrayList<>();
        List<BaseItem> pendingAds = new ArrayList<>();

        AdSlot(AdConfig2 config, AdManagerLoader loader) {
            this.config = config;
            this.loader = loader;
        }
    }
}
