/*
 * Loads a Google Ad Manager interstitial when the provider setting is GOOGLE and shows it on a
 * swipe or when the feed pauses. The config is read one second after construction or reload, and
 * loadAd needs an attached activity. The load callback stores the ad and attaches a full-screen
 * callback. That callback clears the stored ad once it is shown, logs clicks and view time, and
 * loads the next ad on dismissal. onPageChanged feeds countSwipe and then showOnSwipe.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.InterstitialAdConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.media.AppLogger;
import app.media.AppPreferences;

/**
 * Decides when to show a full-screen ad as the user pages through the feed. It tracks how far they
 * have moved since the last shown ad and how long ago it was shown. All of its state is touched
 * from the main thread, where its Handler runs.
 */
public class GoogleInterstitialManager {

    private final AppPreferences settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAd interstitialAd;

    InterstitialAdConfig adConfig = null;
    Activity activity;

    /**
     * Stays at -1 until the first show, which waives the distance rule.
     */
    private int lastShownPosition = -1;
    private int currentPosition = 0;
    /**
     * Largest page distance from lastShownPosition since the last show; this is not a count of
     * swipes.
     */
    private int swipeCount = 0;

    long shownAtMillis;
    long dismissedAtMillis;
    private boolean suspended = false;
    private long lastShowTime = 0;

    boolean showedOnPause;

    public GoogleInterstitialManager() {
        settings = MainApplication.getSettings();

        handler.postDelayed(this::loadConfig, 1000L);
    }

    /**
     * Example: last shown at page 2, a swipe to 6 gives 4; a swipe back to 3 keeps 4.
     */
    private void countSwipe(boolean swipe) {
        if (swipe && currentPosition >= 0 && lastShownPosition >= 0) {
            int count = Math.abs(currentPosition - lastShownPosition);

            if (count > swipeCount) {
                swipeCount = count;
            }
        }
    }

    /**
     * A new callback is built for each load, and the full-screen callback captures that ad, so
     * analytics report the ad's own unit id.
     */
    private InterstitialAdLoadCallback createLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        AnalyticsLogger.logInterstitialAdClick(ad.getAdUnitId(), currentPosition);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        dismissedAtMillis = System.currentTimeMillis();
                        long dif = dismissedAtMillis - shownAtMillis;

                        // Converts milliseconds to seconds; for example, 3200 ms logs 3.2.
                        double viewTime = dif / 1000.0;

                        AnalyticsLogger.logInterstitialAdView(ad.getAdUnitId(), currentPosition, viewTime, showedOnPause);

                        // Dismissal immediately starts loading the next ad.
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AnalyticsLogger.logInterstitialLoadFailed(adError.getCode(), ad.getAdUnitId());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The stored ad is cleared only here, once the SDK reports it on screen,
                        // so the show methods cannot reuse it; they leave the field set
                        // themselves.
                        interstitialAd = null;
                        shownAtMillis = System.currentTimeMillis();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // A failed load has no ad object, so the config's unit id is logged, and only when
                // a config is present.
                if(adConfig != null){
                    AnalyticsLogger.logInterstitialLoadFailed(adError.getCode(), adConfig.getAdUnit());
                }
            }
        };
    }

    private AdManagerAdRequest buildAdRequest() {
        // Builds a request with no targeting extras.
        return new AdManagerAdRequest.Builder().build();
    }

    private void loadConfig() {
        adConfig = InterstitialAdConfig.fromJson(settings.getConfigInterstitialDfp());
    }

    public void reload() {
        try {
            handler.postDelayed(this::loadConfig, 1000L);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Requires a swipe onto a configured position, ads enabled and no suspension. The distance
     * must reach getMinSwipes() unless nothing has been shown yet, and AppUtils.isNotWithin must
     * pass for lastShowTime against getMinTime().
     */
    public boolean shouldShowOnSwipe(boolean swipe) {
        if (swipe && settings.getIsAdsEnabled() && currentPosition >= 0) {
            if (adConfig != null && !suspended && !AppUtils.isCollectionEmpty(adConfig.getPositions()) && adConfig.getPositions().contains(currentPosition)) {
                if ((swipeCount >= adConfig.getMinSwipes() || lastShownPosition == -1) && AppUtils.isNotWithin(lastShowTime, adConfig.getMinTime())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean shouldShowOnPause() {
        if (settings.getIsAdsEnabled() && currentPosition >= 0 && adConfig != null && !suspended && adConfig.isShowOnPause()) {
            // Any position qualifies, but a distance of at least 1 is required even when
            // getMinSwipes() is 0.
            if ((swipeCount >= Math.max(1, adConfig.getMinSwipes().intValue()) || lastShownPosition == -1) && AppUtils.isNotWithin(lastShowTime, adConfig.getMinTime())) {
                return true;
            }
        }

        return false;
    }


    public void clearActivity() {
        activity = null;
    }

    /**
     * Without an activity, config, enabled and allowed ads, a non-empty unit and the GOOGLE
     * provider, it returns without loading.
     */
    public void loadAd() {
        if (activity != null && adConfig != null && settings.getIsAdsEnabled() && MainApplication.getInstance().canLoadAds()) {
            if (!TextUtils.isEmpty(adConfig.getAdUnit()) && MainApplication.getSettings().getAdProvider().equalsIgnoreCase("GOOGLE")) {
                AdManagerAdRequest adRequest = buildAdRequest();
                InterstitialAd.load(activity, adConfig.getAdUnit(), adRequest, createLoadCallback());
                // Any suspension is lifted each time a load request is issued.
                setSuspended(false);
            }
        }
    }

    /**
     * The position is set first because countSwipe reads currentPosition.
     */
    public void onPageChanged(int position, boolean fromSwipe) {
        currentPosition = position;
        countSwipe(fromSwipe);
        showOnSwipe(position, fromSwipe);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void showOnSwipe(int position, boolean swipe) {
        if (shouldShowOnSwipe(swipe) && interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            lastShownPosition = position;
            lastShowTime = System.currentTimeMillis();

            // The distance starts again from the page just shown.
            swipeCount = 0;

            showedOnPause = false;
        }
    }

    public void showOnPause() {
        if (shouldShowOnPause() && interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            lastShownPosition = currentPosition;
            lastShowTime = System.currentTimeMillis();

            swipeCount = 0;

            // Tells the dismissal analytics that this view came from a pause.
            showedOnPause = true;
        }
    }


}
