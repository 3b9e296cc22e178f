/*
 * Runs one Mintegral ad request for an AdUnitConfig and reports back to a MintegralAdManager.
 * doLoad sets the instance loading flag and the static MintegralAdManager.requesting, then asks
 * the config for a banner or native ad by type, passing this loader for callbacks. loadBanner and
 * loadNativeAds receive the result, clear both flags, wrap it in an item with a new UUID and
 * expiry, tag it with its type title and call listener.onAdLoaded. An exception or a reset calls
 * onAdFailed instead.
 */
package ads;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeHandler;

import app.ads.AdItem;
import app.ads.BannerAdItem;
import app.ads.NativeHandlerAdItem;

import app.media.AppLogger;

import java.util.List;

public class MintegralLoader {
  private static final Long[] retryDelays = new Long[]{1000L, 5000L, 30000L, 60000L, 300000L};
  private boolean loading;
  private Long lastFailTime;
  private int retryIndex;
  private Long retryDelay;
  private MintegralAdManager listener;
  private Context context;
  private AdUnitConfig adConfig;

  MintegralLoader(MainApplication context, MintegralAdManager listener, AdUnitConfig adConfig) {
    lastFailTime = -1L;
    retryIndex = 0;
    retryDelay = MintegralLoader.retryDelays[0];
    this.listener = listener;
    this.adConfig = adConfig;
    this.context = context;
  }

  private AdItem buildBannerRequest(MBBannerView bannerAd, AdUnitConfig adConfig) {
    long now = System.currentTimeMillis();
    long expiryTime = now + adConfig.getRefreshInterval();
    // Each item gets a freshly generated UUID, and its expiry is the load time plus the refresh
    // interval.
    return new BannerAdItem(adConfig, now, expiryTime, false, -1, bannerAd, AppUtils.generateUuid());
  }

  /**
   * The native handler travels inside the item alongside its campaigns.
   */
  private AdItem buildNativeRequest(List<Campaign> nativeAd, AdUnitConfig adConfig, MBNativeHandler nativeHandler) {
    long now = System.currentTimeMillis();
    long expiryTime = now + adConfig.getRefreshInterval();
    return new NativeHandlerAdItem(adConfig, now, expiryTime, false, -1, nativeAd, AppUtils.generateUuid(), nativeHandler);
  }

  public AdUnitConfig getAdConfig() {
    return adConfig;
  }

  public boolean isLoading() {
    return loading;
  }

  private void loadNative(List<Campaign> campaigns, MBNativeHandler nativeHandler) {
    loading = false;
    MintegralAdManager.requesting = false;
    lastFailTime = -1L;
    AdItem request = buildNativeRequest(campaigns, adConfig, nativeHandler);
    // The title matches the type string that selected the native branch in doLoad.
    request.setTitle("UNIFIED");
    listener.onAdLoaded(this, request);
  }

  public void loadBanner(MBBannerView bannerAd) {
    loading = false;
    MintegralAdManager.requesting = false;
    lastFailTime = -1L;
    AdItem request = buildBannerRequest(bannerAd, adConfig);
    request.setTitle("BANNER");
    listener.onAdLoaded(this, request);
  }

  public void loadNativeAds(List<Campaign> campaigns, MBNativeHandler nativeHandler) {
    loadNative(campaigns, nativeHandler);
  }

  void doLoad() {
    try {
      // Repeated calls are ignored until a callback, the catch block or reset clears the flag.
      if (loading) {
        return;
      }

      if (MainApplication.getSettings().isAdRequestLoggingEnabled()) {
        AnalyticsLogger.logBottomBarAdRequest(adConfig.getPlacementId(), adConfig.getType());
      }

      loading = true;
      MintegralAdManager.requesting = true;

      // Type matching ignores case; only BANNER and UNIFIED issue a request.
      if ("BANNER".equalsIgnoreCase(adConfig.getType())) {
        adConfig.requestMintegralBannerAd(this.context, this);
      } else if ("UNIFIED".equalsIgnoreCase(adConfig.getType())) {
        adConfig.requestMintegralNativeAd(this.context, this);
      }
    } catch (Exception e) {
      // Clearing both flags lets a later doLoad proceed after a failed request.
      AppLogger.logException(e);
      loading = false;
      MintegralAdManager.requesting = false;
      listener.onAdFailed(this);
    }
  }

  /**
   * Unlike DorvadorLoader.reset, this also clears the shared static flag before reporting failure.
   */
  public void reset() {
    loading = false;
    MintegralAdManager.requesting = false;
    listener.onAdFailed(this);
  }
}
