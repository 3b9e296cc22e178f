/*
 * Drives one ad request for an AdConfig2 slot and hands the result to a FeedAdManager. doLoad sets
 * the instance loading flag and the shared static FeedAdManager.loadingEnabled. It then picks a
 * request method on the config by its type string, passing this loader as the callback target. The
 * config side later calls loadBanner, loadNative or loadInterstitial with the loaded ad, and each
 * of these clears both flags, resets lastFailTime to -1 and passes a wrapped item to
 * listener.onAdLoaded. An exception while requesting, or a call to reset, goes to
 * listener.onAdFailed instead.
 */
package ads;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.AdConfig2;
import com.daltavex.video_public.models.DfpAdSlot;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.ads.BaseItem;
import app.ads.FeedBaseItem;
import app.ads.ProviderBaseItem;
import app.ads.ProviderCustomItem;

import app.media.AppLogger;

import mediation.AdBase;
import mediation.BannerAd;
import mediation.GoogleNativeAd;

public class DorvadorLoader {
  /**
   * Delays in milliseconds, from 1 second up to 5 minutes; only the first entry is read here, to
   * seed retryDelay.
   */
  private static final Long[] retryIntervals = new Long[]{1000L, 5000L, 30000L, 60000L, 300000L};
  private boolean loading;
  /**
   * -1 means no failure is recorded; every load callback sets it back to -1.
   */
  private Long lastFailTime;
  private int retryIndex;
  private Long retryDelay;
  private FeedAdManager listener;
  private Context context;
  boolean firstAttempt;
  boolean allowFallback;
  private AdConfig2 adConfig;

  DorvadorLoader(MainApplication context, FeedAdManager listener, AdConfig2 adConfig, boolean firstAttempt, boolean allowFallback) {
    lastFailTime = -1L;
    retryIndex = 0;
    retryDelay = DorvadorLoader.retryIntervals[0];
    this.listener = listener;
    this.adConfig = adConfig;
    this.context = context;
    this.firstAttempt = firstAttempt;
    this.allowFallback = allowFallback;
  }

  /**
   * Stamps the ad with its load time and an expiry of now plus the config's refresh interval; for
   * example, a 60000 ms interval loaded at time t expires at t + 60000.
   */
  private BaseItem buildInterstitialRequest(BannerAd bannerAd, AdConfig2 adConfig) {
    long now = System.currentTimeMillis();
    long expiryTime = now + adConfig.getRefreshInterval();
    return new ProviderBaseItem(adConfig, now, expiryTime, false, -1, bannerAd);
  }

  private BaseItem buildBannerRequest(AdBase adBase, AdConfig2 adConfig) {
    long now = System.currentTimeMillis();
    long expiryTime = now + adConfig.getRefreshInterval();
    return new FeedBaseItem(adConfig, now, expiryTime, false, -1, adBase);
  }

  /**
   * Takes a DfpAdSlot rather than an AdConfig2, so loadNative has to cast the stored config.
   */
  private BaseItem buildNativeRequest(GoogleNativeAd googleNativeAd, DfpAdSlot adConfig) {
    long now = System.currentTimeMillis();
    long expiryTime = now + adConfig.getRefreshInterval();
    return new ProviderCustomItem(adConfig, now, expiryTime, false, -1, googleNativeAd);
  }

  public Long getRetryDelay() {
    return retryDelay;
  }

  public Long getLastFailTime() {
    return lastFailTime;
  }

  public AdConfig2 getAdConfig() {
    return adConfig;
  }

  public boolean isLoading() {
    return loading;
  }

  public void loadInterstitial(BannerAd bannerAd) {
    loading = false;
    // The flag is static, so clearing it here affects everything that reads
    // FeedAdManager.loadingEnabled, not just this loader.
    FeedAdManager.loadingEnabled = false;
    lastFailTime = -1L;
    BaseItem request = buildInterstitialRequest(bannerAd, adConfig);
    listener.onAdLoaded(this, request);
  }

  public void loadNative(GoogleNativeAd nativeAd) {
    loading = false;
    FeedAdManager.loadingEnabled = false;
    lastFailTime = -1L;
    // If the stored config is not a DfpAdSlot, this cast throws ClassCastException before the
    // listener hears anything.
    BaseItem request = buildNativeRequest(nativeAd, (DfpAdSlot) adConfig);
    listener.onAdLoaded(this, request);
  }

  public void loadBanner(AdBase adBase) {
    loading = false;
    FeedAdManager.loadingEnabled = false;
    lastFailTime = -1L;
    BaseItem request = buildBannerRequest(adBase, adConfig);
    listener.onAdLoaded(this, request);
  }

  void doLoad() {
    try {
      // A second doLoad while a request is in flight is ignored; the flag is cleared only by a
      // load callback, the catch block or reset.
      if (loading) {
        return;
      }

      if (MainApplication.getSettings().isAdRequestLoggingEnabled()) {
        AnalyticsLogger.logFullPageAdRequest(adConfig.getPlacementId(), adConfig.getType());
      }

      loading = true;
      FeedAdManager.loadingEnabled = true;

      // A request count of zero forces the first-attempt flag on, and nothing here sets it back to
      // false.
      if (MainApplication.getSettings().getAdRequestCount() == 0) {
        firstAttempt = true;
      }

      // Type matching ignores case, and a null or unknown type falls through to the combined
      // request.
      if ("BANNER".equalsIgnoreCase(adConfig.getType())) {
        // Each banner request gets a fresh ad view built on the application instance.
        AdManagerAdView adView = new AdManagerAdView(MainApplication.getInstance());
        adConfig.requestDorvadorBannerAd(context, this, adView);
      } else if ("UNIFIED".equalsIgnoreCase(adConfig.getType())) {
        adConfig.requestDorvadorNativeAd(context, this, firstAttempt, allowFallback);
      } else if ("NATIVE".equalsIgnoreCase(adConfig.getType())) {
        adConfig.requesAdstertCustomNativeAd(context, this, firstAttempt, allowFallback);
      } else {
        // Any other type requests the combined ad
        adConfig.requestDorvadorCombinedAd(context, this, firstAttempt, allowFallback);
      }
    } catch (Exception e) {
      // Rolling both flags back matters here, because otherwise the early return would block every
      // later doLoad.
      AppLogger.logException(e);
      loading = false;
      FeedAdManager.loadingEnabled = false;
      listener.onAdFailed(this);
    }
  }

  /**
   * Only the instance flag is cleared, and the manager is told the load ended.
   * FeedAdManager.loadingEnabled and lastFailTime keep their values.
   */
  public void reset() {
    loading = false;
    listener.onAdFailed(this);
  }
}
