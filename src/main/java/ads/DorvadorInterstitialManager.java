/*
 * Holds at most one DorvaDor SDK interstitial and shows it on a swipe or when the feed pauses, if
 * the parsed config allows it. The config is read from preferences one second after construction
 * or reload. loadAd starts only once attachActivity has supplied an activity and the provider
 * setting is DORVADOR. onPageChanged updates the position and the distance moved, then tries
 * showOnSwipe. Closing a shown ad logs its view time and loads the next one.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvador.sdk.mediation.DorvaDorAdLoader;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.InterstitialAdConfig;

import app.media.AppLogger;
import app.media.AppPreferences;

import mediation.AdError2;
import mediation.AdListener2;
import mediation.AdLoadListenerAdapter;
import mediation.AdRequest2;
import mediation.InterstitialAd2;

/**
 * Mirrors GoogleInterstitialManager but loads through the DorvaDor SDK, when the configured provider
 * is DORVADOR.
 */
public class DorvadorInterstitialManager {

    private final AppPreferences settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAd2 interstitialAd;

    InterstitialAdConfig adConfig = null;
    Activity activity;

    /**
     * Stays at -1 until the first show; while it is -1 the distance rule is waived.
     */
    private int lastShownPosition = -1;
    private int currentPosition = 0;
    /**
     * Largest page distance from lastShownPosition seen since the last show; this is not a count
     * of swipes.
     */
    private int swipeCount = 0;

    long shownAtMillis;
    long dismissedAtMillis;
    private boolean suspended = false;
    private long lastShowTime = 0;
    boolean showedOnPause;


    public DorvadorInterstitialManager() {
        settings = MainApplication.getSettings();
        handler.postDelayed(this::loadConfig, 1000L);
    }

    /**
     * Only swipes after a first show count. Example: last shown at page 4, a swipe to 7 gives 3; a
     * swipe back to 5 keeps 3, because only a larger distance replaces it.
     */
    private void countSwipe(boolean swipe) {
        if (swipe && currentPosition >= 0 && lastShownPosition >= 0) {
            int count = Math.abs(currentPosition - lastShownPosition);
            if (count > swipeCount) {
                swipeCount = count;
            }

        }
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
            // Unlike the swipe rule, any position qualifies, and a distance of at least 1 is
            // needed even when getMinSwipes() is 0.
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
     * Without an activity, config, enabled and allowed ads, a non-empty unit and the DORVADOR
     * provider, it returns without loading.
     */
    public void loadAd() {
        if (activity != null && adConfig != null && settings.getIsAdsEnabled() && MainApplication.getInstance().canLoadAds()) {
            if (!TextUtils.isEmpty(adConfig.getAdUnit()) && MainApplication.getSettings().getAdProvider().equalsIgnoreCase("DORVADOR")) {
                AdRequest2.AdRequestBuilder builder = AdRequest2.Factory.createBuilder(activity, adConfig.getAdUnit());
                // Targeting extras are read from settings at each load.
                builder.putExtra("location", MainApplication.getSettings().getSubDistrictCode())
                        .putExtra("version", Integer.toString(728))
                        .putExtra("version_name", "2.62.8")
                        .putExtra("tenant", MainApplication.getSettings().getTenant().fullName())
                        .putExtra("region", MainApplication.getSettings().getRegion())
                        .putExtra("district", MainApplication.getSettings().getDistrict())
                        .putExtra("device_group", MainApplication.getSettings().getDeviceGroup())
                        .putExtra("app_id", MainApplication.getSettings().getPackageVariant());
                DorvaDorAdLoader.Companion.builder().setEventsListener(new AdLoadListenerAdapter() {
                    @Override
                    public void onFailure(@NonNull AdError2 error) {
                        AppLogger.logError("interstitial error");
                    }

                    @Override
                    public void onInterstitialAdLoaded(@NonNull InterstitialAd2 ad) {
                        super.onInterstitialAdLoaded(ad);
                        // The ad is held until showOnSwipe or showOnPause uses it.
                        interstitialAd = ad;
                    }
                }).addAdLoaderListener(new AdListener2() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {
                        // View time is measured from the shownAtMillis stamped in onAdOpened() below.
                        dismissedAtMillis = System.currentTimeMillis();
                        long dif = dismissedAtMillis - shownAtMillis;

                        // Converts milliseconds to seconds; for example, 4500 ms logs 4.5.
                        double viewTime = dif / 1000.0;

                        AnalyticsLogger.logInterstitialAdView(adConfig.getAdUnit(), currentPosition, viewTime, showedOnPause);

                        loadAd();
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdOpened() {
                        shownAtMillis = System.currentTimeMillis();
                    }
                }).build().loadAd(builder.build());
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
            interstitialAd.showAd(activity);
            // Clearing the field stops this ad from being shown again; onAdClosed loads the next
            // one.
            interstitialAd = null;
            lastShownPosition = position;
            lastShowTime = System.currentTimeMillis();
            // The distance starts again from the page just shown.
            swipeCount = 0;
            showedOnPause = false;
        }
    }

    public void showOnPause() {
        if (shouldShowOnPause() && interstitialAd != null && activity != null) {
            interstitialAd.showAd(activity);
            interstitialAd = null;
            lastShownPosition = currentPosition;
            lastShowTime = System.currentTimeMillis();

            swipeCount = 0;
            // Tells the onAdClosed analytics call that this view came from a pause.
            showedOnPause = true;
        }
    }
}
