/*
 * Decides when to show a full-screen Mintegral interstitial in a paged feed and keeps one ad
 * loaded. Configuration is read from stored JSON on the main thread, one second after construction
 * or after scheduleLoad. The host must call setActivity before loadAd, which builds a fresh
 * MBNewInterstitialHandler and starts a load; each close logs the view time and loads the next ad.
 * onPageChanged updates the position and swipe count and then tries showOnSwipe, while showOnPause
 * is the other trigger. Both triggers check a can-show rule first, and after showing they record
 * the position and time and zero the swipe count.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.InterstitialAdConfig;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import app.media.AppPreferences;
import app.media.AppLogger;

public class MintegralInterstitialManager {
  /**
   * Bound to the main looper, so the delayed loadConfig calls run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private MBNewInterstitialHandler interstitialHandler;
  private final AppPreferences settings = MainApplication.getSettings();
  /**
   * Stays -1 until an ad is shown, and while it is -1 the minimum-swipe test is bypassed.
   */
  private int lastSwipeIndex = -1;
  private int currentPosition = 0;
  private int swipeCount = 0;
  private boolean paused = false;
  private long lastShowTime = 0;
  InterstitialAdConfig config = null;
  Activity activity;
  long showStartTime;
  long closeTime;
  boolean autoShown;

  public MintegralInterstitialManager() {
    handler.postDelayed(this::loadConfig, 1000);
  }

  /**
   * Keeps the largest distance from the page of the last shown ad rather than a running total; for
   * example, with the last ad shown at 4, pages 6, 5 and 9 give distances 2, 1 and 5, so
   * swipeCount ends at 5.
   */
  private void countSwipe(boolean isFromSwipe) {
    if (!isFromSwipe) {
      return;
    }
    // Before any ad has been shown, lastSwipeIndex is -1, so no distance is counted.
    if (currentPosition < 0 || lastSwipeIndex < 0) {
      return;
    }
    int swiped = Math.abs(currentPosition - lastSwipeIndex);
    if (swiped > swipeCount) {
      swipeCount = swiped;
    }
  }

  /**
   * Replaces config on every call; loadAd and both can-show checks return early while it is null.
   */
  private void loadConfig() {
    String json = settings.getConfigInterstitialDfp();
    config = InterstitialAdConfig.fromJson(json);
  }

  public void scheduleLoad() {
    try {
      handler.postDelayed(this::loadConfig, 1000);
    } catch (Exception e) {
      AppLogger.logException(e);
    }
  }

  public boolean canShowOnSwipe(boolean isFromSwipe) {

    if (!isFromSwipe) {
      return false;
    }

    if (!settings.getIsAdsEnabled() || currentPosition < 0) {
      return false;
    }

    if (config == null) {
      return false;
    }

    if (paused) {
      return false;
    }

    // Showing needs the page to be in the configured position list, and then either enough
    // distance swiped since the last show or no show yet, plus the minimum time since lastShowTime
    // as judged by AppUtils.isNotWithin.
    if (!AppUtils.isCollectionEmpty(config.getPositions()) && config.getPositions().contains(currentPosition)) {
      return (swipeCount >= config.getMinSwipes() || lastSwipeIndex == -1)
              && AppUtils.isNotWithin(lastShowTime, config.getMinTime());
    }
    return false;
  }

  public boolean canShowOnPause() {
    // Unlike the swipe path, no position list is checked and the swipe minimum is at least 1, so a
    // config with minSwipes 0 still needs one swipe after a previous show.
    boolean x =
            settings.getIsAdsEnabled() &&
                    currentPosition >= 0 &&
                    config != null &&
                    !paused &&
                    config.isShowOnPause() &&
                    (swipeCount >= Math.max(1, config.getMinSwipes()) || lastSwipeIndex == -1) &&
                    AppUtils.isNotWithin(lastShowTime, config.getMinTime());

    return x;
  }

  public void clearActivity() {
    this.activity = null;
  }

  public void loadAd() {

    if (activity == null) {
      return;
    }

    if (config == null) {
      return;
    }
    if (!settings.getIsAdsEnabled()) {
      return;
    }
    if (!MainApplication.getInstance().isAdSdkInitialized()) {
      return;
    }
    if (TextUtils.isEmpty(config.getAdUnit())) {
      return;
    }

    // A load is started only when the stored provider name equals MINTEGRAL, ignoring case.
    if (!MainApplication.getSettings().getAdProvider().equalsIgnoreCase("MINTEGRAL")) {
      return;
    }

    // Each call replaces the handler, so earlier handlers and their listeners are no longer
    // referenced by this manager.
    interstitialHandler = new MBNewInterstitialHandler(activity, config.getAdUnit(), config.getUnitId());
    interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
      @Override
      public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        Log.i("InterstitialMintegralAdsManager", "onResourceLoadSuccess: " + Thread.currentThread() + " " + mBridgeIds.toString());
      }

      @Override
      public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
        Log.e("InterstitialMintegralAdsManager", "onResourceLoadFail errorMsg: " + s + " " + mBridgeIds.toString());
      }

      @Override
      public void onAdShow(MBridgeIds mBridgeIds) {
        showStartTime = System.currentTimeMillis();
      }

      @Override
      public void onShowFail(MBridgeIds mBridgeIds, String s) {
        Log.e("InterstitialMintegralAdsManager", "onShowFail: " + s + " " + mBridgeIds.toString());
      }

      @Override
      public void onAdClicked(MBridgeIds mBridgeIds) {
        Log.i("InterstitialMintegralAdsManager", "onAdClicked: " + mBridgeIds.toString());
      }

      @Override
      public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // View time in seconds from onAdShow to close; for example, shown at 10000 ms and closed
        // at 25500 ms gives 15.5.
        closeTime = System.currentTimeMillis();
        double viewTime = (closeTime - showStartTime) / 1000.0;
        AnalyticsLogger.logInterstitialAdView(config.getAdUnit(), currentPosition, viewTime, autoShown);
        // Starts loading the next ad as soon as one closes, so a ready ad is usually waiting for
        // the next trigger.
        loadAd();
      }

      @Override
      public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
        Log.i("InterstitialMintegralAdsManager", "onLoadCampaignSuccess: " + Thread.currentThread() + " " + mBridgeIds.toString());
      }

      @Override
      public void onVideoComplete(MBridgeIds mBridgeIds) {
        Log.i("InterstitialMintegralAdsManager", "onVideoComplete: " + mBridgeIds.toString());
      }

      @Override
      public void onEndcardShow(MBridgeIds mBridgeIds) {
        Log.i("InterstitialMintegralAdsManager", "onEndcardShow: " + mBridgeIds.toString());
      }

      @Override
      public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        Log.i("InterstitialMintegralAdsManager", "onAdCloseWithNIReward: " + mBridgeIds.toString() + "  " + rewardInfo.toString());
        Log.i("InterstitialMintegralAdsManager", rewardInfo.isCompleteView() ? "Video playback/playable is complete." : "Video playback/playable is not complete.");
        int status = rewardInfo.getRewardAlertStatus();
        if (status == MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN) {
          // The dialog is not shown.
          Log.e("InterstitialMintegralAdsManager", "The dialog is not shown.");
        }
        if (status == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE) {
          // continue viewing
          Log.e("InterstitialMintegralAdsManager", "The dialog's continue button clicked.");
        }
        if (status == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL) {
          // cancel
          Log.e("InterstitialMintegralAdsManager", "The dialog's cancel button clicked.");
        }
      }

    });

    interstitialHandler.load();

    // Setting up a load clears the paused flag, which re-enables both show paths.
    setPaused(false);
  }

  public void onPageChanged(int position, boolean isFromSwipe) {
    // The position must be stored first, because countSwipe and the show checks both read
    // currentPosition.
    this.currentPosition = position;
    countSwipe(isFromSwipe);
    showOnSwipe(position, isFromSwipe);
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void showOnSwipe(int position, boolean isFromSwipe) {
    if (!canShowOnSwipe(isFromSwipe)) {
      return;
    }

    // If no ad is ready, nothing is recorded, so a later page change can try again.
    if (interstitialHandler != null && interstitialHandler.isReady() && activity != null) {
      interstitialHandler.show();
      this.lastSwipeIndex = position;
      this.lastShowTime = System.currentTimeMillis();
      swipeCount = 0;
      // Marks a swipe-triggered show; the flag is read when the close is logged.
      autoShown = false;
    }
  }

  public void showOnPause() {
    if (!canShowOnPause()) {
      return;
    }

    if (interstitialHandler != null && interstitialHandler.isReady() && activity != null) {
      interstitialHandler.show();
      this.lastSwipeIndex = currentPosition;
      this.lastShowTime = System.currentTimeMillis();
      swipeCount = 0;
      // Marks a pause-triggered show, as opposed to the swipe path's false.
      autoShown = true;
    }
  }
}
