/*
 * Requests one ad for a single placement through the placement's request methods and wraps the
 * result for its PubmaticPrefetcher. The loading flag blocks overlapping loads; onBannerLoaded,
 * onNativeAdLoaded, a thrown exception or cancelLoad clear it and report to the prefetcher. The
 * static PubmaticPrefetcher.loaded is set alongside it.
 */
package ads;

import android.content.Context;

import app.ads.AdItem;
import app.ads.NativeAdItem;
import app.ads.PubmaticBannerItem;
import app.media.AppLogger;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

public class PubmaticAdLoader {

	private static final Long[] backoffDelays = new Long[] { 1000L, 5000L, 30000L, 60000L, 300000L } ;
	private PubmaticPrefetcher manager;
	private Long lastAttemptTime = -1L;
	private int retryCount = 0;
	private Long currentBackoff = backoffDelays[0];
	private AdUnitConfig placement;
	private Context context;


	private boolean loading;

	PubmaticAdLoader(MainApplication application, PubmaticPrefetcher manager,
					   AdUnitConfig placement) {
		this.manager = manager;
		this.placement = placement;
		this.context = application;
	}

	/**
	 * Wrapped ads start unbound at position -1 and expire getRefreshInterval milliseconds after
	 * creation; an interval of 60000 makes duration now + 60000.
	 */
	private AdItem createNativeAd(NativeAd ad, AdUnitConfig placement) {
		long now = System.currentTimeMillis();
		long duration = now + placement.getRefreshInterval();
		return new NativeAdItem(placement, now, duration, false, -1, ad, AppUtils.generateUuid());
	}

	private AdItem createBannerAd(POBBannerView banner, AdUnitConfig placement) {
		long now = System.currentTimeMillis();
		long duration = now + placement.getRefreshInterval();
		return new PubmaticBannerItem(placement, now, duration, false, -1, banner, AppUtils.generateUuid());
	}

	private void deliverNativeAd(NativeAd ad) {
		loading = false;
		PubmaticPrefetcher.loaded = false;
		lastAttemptTime = -1L;
		AdItem adItem = createNativeAd(ad, placement);
		adItem.setTitle("UNIFIED");
		manager.onAdLoaded(this, adItem);
	}

	public AdUnitConfig getPlacement() {
		return placement;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Results arrive here after load returns; clearing loading lets the next load proceed.
	 */
	public void onBannerLoaded(POBBannerView bannerView) {
		loading = false;
		PubmaticPrefetcher.loaded = false;
		lastAttemptTime = -1L;
		AdItem adItem = createBannerAd(bannerView, placement);
		adItem.setTitle("BANNER");
		manager.onAdLoaded(this, adItem);
	}

	public void onNativeAdLoaded(NativeAd ad) {
		deliverNativeAd(ad);
	}

	void load() {
		try {
			if (loading) {
				return;
			}
			if(MainApplication.getSettings().getEnableAdditionalEvent())
				AnalyticsLogger.logBottomBarAdRequest(placement.getPlacementId(), placement.getType());
			loading = true;
			PubmaticPrefetcher.loaded = true;
			// BANNER and NATIVE each request one kind; any other type uses the combined request.
			if("BANNER".equalsIgnoreCase(placement.getType())) {
				placement.requestPubmaticBannerAd(this.context, this);
			}
			else if("NATIVE".equalsIgnoreCase(placement.getType())) {
				placement.requestPubmaticNativeAd(this.context, this);
			}
			else {
				placement.requestPubmaticCombinedAd(this.context, this, true);
			}
		} catch (Exception e) {
			// A throwing request resets both flags and reports failure so the prefetcher knows the
			// load ended.
			AppLogger.logException(e);
			loading = false;
			PubmaticPrefetcher.loaded = false;
			manager.onAdFailed(this);
		}
	}

	/**
	 * Clears only this loader's flag, and tells the prefetcher the load ended; the shared
	 * PubmaticPrefetcher.loaded keeps its value.
	 */
	public void cancelLoad() {
		loading = false;
		manager.onAdFailed(this);
	}
}
