/*
 * Decides whether to show an interstitial from the SDK, either after a position change or on
 * pause. onPositionChanged records the position, tracks the farthest distance moved from the last
 * shown position, and tries showOnSwipe; showOnPause is the other trigger. Each show records its
 * position and time and resets the distance. setupPelvoVikCallback registers listeners that time
 * how long an interstitial stays open and log that time.
 */
package ads;

import ai.pelvovik.GError;
import ai.pelvovik.PelvoVik;
import ai.pelvovik.PelvoVikCallback;
import ai.pelvovik.PelvoVikMediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.InterstitialAdConfig;

import app.media.AppLogger;
import app.media.AppPreferences;

/**
 * Decides when to show PelvoVik interstitials based on position, swipe distance and time since the
 * last show. Every check fails until the config has loaded, one second after construction.
 */
public class InterstitialManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppPreferences appConfig;
    /**
     * Must be set through setActivity before any show; it is only null-checked here.
     */
    Activity activity;
    InterstitialAdConfig interstitialConfig = null;
    long lastOpenTime;
    long lastCloseTime;
    /**
     * Records which trigger caused the last show; it is reported with the view duration.
     */
    boolean shownOnPause;
    /**
     * -1 means no interstitial has been shown, and both checks then waive the minimum-swipe rule.
     */
    private int lastPosition = -1;
    private int currentPosition = 0;
    /**
     * Despite its name, this holds the largest distance from lastPosition since the last show, not
     * a count of swipes. Example: last show at 4, then moves to 7 and 5: the distances 3 and 1
     * leave 3.
     */
    private int swipeCount = 0;
    /**
     * Set from outside through setBlocked and cleared when the SDK callback is registered.
     */
    private boolean blocked = false;
    private long lastShowTime = 0;

    public InterstitialManager() {
        appConfig = MainApplication.getSettings();

        handler.postDelayed(this::loadConfig, 1000);
    }

    /**
     * Pause-triggered changes don't count, and neither does any negative position.
     */
    private void countSwipe(boolean onSwipe) {
        if (onSwipe) {
            if (currentPosition >= 0 && lastPosition >= 0) {
                int change = Math.abs(currentPosition - lastPosition);
                if (change > swipeCount) {
                    swipeCount = change;
                }
            }
        }
    }

    /**
     * A null parse result keeps every show check false.
     */
    private void loadConfig() {
        interstitialConfig = InterstitialAdConfig.fromJson(appConfig.getConfigInterstitialDfp());
    }

    public void reloadConfig() {
        try {
            handler.postDelayed(this::loadConfig, 1000);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The current position must appear in the config's position list. The minimum time since the
     * last show is checked last, through isNotWithin with the config's minimum time.
     */
    public boolean canShowOnSwipe(boolean onSwipe) {
        if (!onSwipe) {
            return false;
        } else {
            if (!appConfig.getIsAdsEnabled()) {
                return false;
            } else if (currentPosition < 0) {
                return false;
            } else if (interstitialConfig == null) {
                return false;
            } else if (blocked) {
                return false;
            } else if (AppUtils.isCollectionEmpty(interstitialConfig.getPositions())) {
                return false;
            } else if (!interstitialConfig.getPositions().contains(currentPosition)) {
                return false;
            } else if (swipeCount < interstitialConfig.getMinSwipes() && lastPosition != -1) {
                return false;
            } else {
                return AppUtils.isNotWithin(lastShowTime, interstitialConfig.getMinTime());
            }
        }
    }

    /**
     * Has no position-list check, and requires a distance of at least 1 even when the config
     * minimum is 0, except before the first show. Example: minSwipes 0 and swipeCount 0 after a
     * show gives false.
     */
    public boolean canShowOnPause() {
        if (!appConfig.getIsAdsEnabled()) {
            return false;
        } else if (currentPosition < 0) {
            return false;
        } else if (interstitialConfig == null) {
            return false;
        } else if (blocked) {
            return false;
        } else if (!interstitialConfig.isShowOnPause()) {
            return false;
        } else if (swipeCount < Math.max(1, interstitialConfig.getMinSwipes()) && lastPosition != -1) {
            return false;
        } else {
            return AppUtils.isNotWithin(lastShowTime, interstitialConfig.getMinTime());
        }
    }

    public void clearActivity() {
        activity = null;
    }

    public void setupPelvoVikCallback() {
        // The callback is registered only when all show conditions besides position hold, and
        // registering clears the blocked flag and loads the placement's page ahead of a show.
        if (activity != null && interstitialConfig != null && appConfig.getIsAdsEnabled() && MainApplication.getInstance().isInForeground() && !TextUtils.isEmpty(interstitialConfig.getAdUnit()) && MainApplication.getSettings().getAdProvider().equalsIgnoreCase("PELVOVIK")) {
            PelvoVik.setCallback(new PelvoVikCallback() {
                @Override
                public void onInitSuccess() {

                }

                @Override
                public void onInitFailed(GError error) {

                }

                @Override
                public void onInterstitialOpen(String adUnit) {
                    lastOpenTime = System.currentTimeMillis();
                }

                @Override
                public void onInterstitialOpenFailed(String adUnit, GError error) {

                }

                @Override
                public void onInterstitialClose(String adUnit) {
                    lastCloseTime = System.currentTimeMillis();
                    // Gives the open time in seconds. Example: open at 10 000 ms and close at 13
                    // 500 ms gives 3.5. The position logged is the one current at close.
                    double duration = (double) (lastCloseTime - lastOpenTime) / 1000;
                    AnalyticsLogger.logInterstitialAdView(interstitialConfig.getAdUnit(), currentPosition, duration, shownOnPause);
                }

                @Override
                public void onOfferWallOpen(String adUnit) {

                }

                @Override
                public void onOfferWallClose(String adUnit) {

                }

                @Override
                public void onOfferWallOpenFailed(String adUnit, GError error) {

                }

                @Override
                public void onBannerReady(String adUnit) {

                }

                @Override
                public void onBannerClick(String adUnit) {

                }

                @Override
                public void onBannerLoadFailed(String adUnit, GError error) {

                }

                @Override
                public void onBannerShowFailed(String adUnit, GError error) {

                }

                @Override
                public void onUserCenterOpen(String adUnit) {

                }

                @Override
                public void onUserCenterOpenFailed(String adUnit, GError error) {

                }

                @Override
                public void onUserCenterClose(String adUnit) {

                }

                @Override
                public void onUserInteraction(String adUnit, String action) {

                }
            });
            setBlocked(false);
            PelvoVikMediation.loadInterstitial(interstitialConfig.getAdUnit());
        }
    }

    /**
     * The position is stored first because both countSwipe and the show checks read it.
     */
    public void onPositionChanged(int position, boolean onSwipe) {
        currentPosition = position;
        countSwipe(onSwipe);
        showOnSwipe(position, onSwipe);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * After a show, distances are measured from this position, and the reset count means the next
     * show must reach minSwipes again.
     */
    public void showOnSwipe(int position, boolean onSwipe) {
        if (canShowOnSwipe(onSwipe) && activity != null && !TextUtils.isEmpty(interstitialConfig.getAdUnit())) {
            if (MainApplication.getSettings().getAdProvider().equalsIgnoreCase("PELVOVIK")) {
                PelvoVik.showInterstitial(interstitialConfig.getAdUnit());
                lastPosition = position;
                lastShowTime = System.currentTimeMillis();
                swipeCount = 0;
                shownOnPause = false;
            }
        }
    }

    /**
     * Anchors later distances at the current position, because no position is passed to this
     * method.
     */
    public void showOnPause() {
        if (canShowOnPause() && activity != null && !TextUtils.isEmpty(interstitialConfig.getAdUnit())) {
            if (MainApplication.getSettings().getAdProvider().equalsIgnoreCase("PELVOVIK")) {
                PelvoVik.showInterstitial(interstitialConfig.getAdUnit());
                lastPosition = currentPosition;
                lastShowTime = System.currentTimeMillis();
                swipeCount = 0;
                shownOnPause = true;
            }
        }
    }
}
