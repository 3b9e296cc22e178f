/*
 * Shows a Google rewarded video when the user swipes to a configured feed position, and keeps one
 * ad preloaded. The config is read from preferences one second after construction or after
 * scheduleConfigLoad. onSwipe records the position and the largest swipe distance, then
 * showIfEligible shows the cached ad when canShowAd passes, or starts a load when none is cached
 * or in flight. The load callback caches the ad and logs clicks and viewing time. It also starts
 * the next load after a dismissal or a show failure. Loading needs an Activity set through
 * setActivity.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdFrequencyConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.media.AppLogger;
import app.media.AppPreferences;

public class RewardedAdManager {
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this manager.
     */
    private final Handler handler;
    /**
     * True between RewardedAd.load and its callback, so showIfEligible does not start a second
     * load.
     */
    private boolean loading;
    private final AppPreferences settings;
    private AdFrequencyConfig config;
    /**
     * The ad ready to show; null before a load succeeds and after it is shown or fails to show.
     */
    private RewardedAd rewardedAd;
    Activity activity;
    /**
     * Position where the last ad was shown, or -1 before any show; swipe distance is measured from
     * here.
     */
    private int pendingPosition;
    private int currentPosition;
    /**
     * Largest distance from pendingPosition that user swipes have reached since the last show;
     * each show resets it to 0.
     */
    private int maxSwipeDistance;
    private boolean suspended;
    private long lastShownTime;

    /**
     * Reward and timing state for the viewing-time event logged on dismissal.
     */
    boolean rewardEarned;
    long shownAt;
    long dismissedAt;


    public RewardedAdManager() {
        this.handler = new Handler();
        this.loading = false;
        this.settings = MainApplication.getSettings();
        this.config = null;
        this.pendingPosition = -1;
        this.currentPosition = 0;
        this.maxSwipeDistance = 0;
        this.suspended = false;
        this.lastShownTime = 0;

        handler.postDelayed(this::loadConfig, 1000);
    }

    private void updateMaxSwipeDistance(boolean swiped) {
        // Swipes not made by the user and negative positions leave the maximum unchanged.
        if (!swiped || currentPosition < 0 || pendingPosition < 0) return;
        // For example, an ad shown at 3 and the user now at 7 gives a distance of 4.
        int distance = Math.abs(currentPosition - pendingPosition);
        if (distance > maxSwipeDistance) maxSwipeDistance = distance;
    }

    private RewardedAdLoadCallback createLoadCallback(){
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                loading = false;
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("rewardAdTag", "Ad was clicked.");
                        AnalyticsLogger.logRewardedAdClick(ad.getAdUnitId(), currentPosition);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        dismissedAt = System.currentTimeMillis();
                        // Milliseconds to seconds: shown at 10000 and dismissed at 22500 gives
                        // 12.5.
                        double timeSpent = (double)(dismissedAt - shownAt)/1000;
                        AnalyticsLogger.logRewardedAdView(ad.getAdUnitId(), currentPosition, timeSpent, rewardEarned);
                        // Requests the next ad as soon as this one closes, so one is ready for the
                        // next eligible position.
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AnalyticsLogger.logRewardedAdLoadFailed(adError.getCode(), ad.getAdUnitId());
                        rewardedAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d("rewardAdTag", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("rewardAdTag", "Ad showed fullscreen content.");
                        shownAt = System.currentTimeMillis();
                        // Cleared as soon as it shows, so the same ad cannot be shown twice; the
                        // next load waits for dismissal.
                        rewardedAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // No retry here; the next showIfEligible call starts a load while nothing is
                // cached.
                loading = false;
                if (config != null) {
                    AnalyticsLogger.logRewardedAdLoadFailed(loadAdError.getCode(), config.getAdUnit());
                }
            }
        };
    }


    private AdRequest buildAdRequest(){
        return new AdRequest.Builder().build();
    }

    private static void onRewardEarned(RewardItem item) {
        Log.d("rewardAdTag", "The user earned the reward.");
    }

    private void loadConfig(){
         this.config = AdFrequencyConfig.fromJson(settings.getConfigRewardedDfpHome());
    }

    public void scheduleConfigLoad() {
        try {
            handler.postDelayed(this::loadConfig, 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public boolean canShowAd(boolean swipedByUser) {
        // Every gate must pass: a user swipe, ads enabled, a non-negative position, a loaded
        // config, no suspension, and a position listed in the config.
        if (!swipedByUser || !settings.getIsAdsEnabled() || currentPosition < 0) return false;
        if (config == null || suspended || AppUtils.isCollectionEmpty(config.getPositions()) ||
                !config.getPositions().contains(currentPosition)) return false;

        // Before the first show, pendingPosition is -1 and the swipe rule is skipped. With an ad
        // shown at 3 and minSwipes 3, reaching 5 gives a distance of 2 and fails, while reaching 6
        // passes.
        boolean swipeOk = (maxSwipeDistance >= config.getMinSwipes().intValue()) || (pendingPosition == -1);
        if (!swipeOk) return false;

        // The last gate checks lastShownTime against the config's minimum time through
        // AppUtils.isNotWithin.
        return AppUtils.isNotWithin(lastShownTime, config.getMinTime());
    }
    public void clearActivity(){
        this.activity = null;
    }

    public void loadAd() {
        // Loads only with an Activity, a config, ads enabled in settings, and the application
        // allowing ad loads.
        if (activity == null || config == null || !settings.getIsAdsEnabled() || !MainApplication.getInstance().isAdLoadAllowed()) return;
        if(TextUtils.isEmpty(config.getAdUnit()) || AppUtils.isNullOrEmpty(config.getAdProvider())) return;
        // Only the GOOGLE provider is handled, in any letter case.
        if(!config.getAdProvider().equalsIgnoreCase("GOOGLE")) return;
        RewardedAd.load(activity, config.getAdUnit(), buildAdRequest(), createLoadCallback());
        loading = true;
        // Starting a load lifts any suspension.
        setSuspended(false);

    }

    public void onSwipe(int position, boolean swipedByUser) {
        // The position is stored first, so the distance update and canShowAd both use it.
        currentPosition = position;
        updateMaxSwipeDistance(swipedByUser);
        showIfEligible(position, swipedByUser);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /** The home screen suppresses the rewarded video while it launches a screen for a result. */
    public void setSuppressed(boolean suppressed) {
        // Same effect as setSuspended.
        setSuspended(suppressed);
    }

    public void showIfEligible(int position, boolean swipedByUser) {
        if (canShowAd(swipedByUser)) {
            if (rewardedAd != null && activity != null) {
                rewardedAd.show(activity, item -> {
                    onRewardEarned(item);
                    // The reward listener marks the reward, and the dismissal log reports it.
                    rewardEarned = true;
                });
                // Bookkeeping after a show: new swipe origin, show time, distance reset and reward
                // flag reset.
                pendingPosition = position;
                lastShownTime = System.currentTimeMillis();
                maxSwipeDistance = 0;
                rewardEarned = false;
                return;
            }
        }
        // Reached whenever no ad was shown; preloads one unless an ad is cached or a load is
        // already running.
        if(rewardedAd == null && !loading) loadAd();
    }
}
