package mediation

/**
 * Every load callback defaults to a no-op, so a subclass overrides only the formats it requests.
 */
abstract class AdLoadListenerAdapter : FailureListener {

    open fun onInterstitialAdLoaded(ad: InterstitialAd2) {}

    open fun onNativeCustomFormatAdLoaded(ad: GoogleNativeAd) {}

    open fun onNativeAdLoaded(ad: AdBase) {}

    open fun onRewardedAdLoaded(ad: BannerAd2) {}

    open fun onVideoAdLoaded(ad: FullscreenAd2) {}

    open fun onAppOpenAdLoaded(ad: BiddingAd) {}

    open fun onBannerAdLoaded(ad: BannerAd) {}

    open fun onBannerVideoAdLoaded(ad: MediatedAd) {}

    /**
     * Hands a cached ad to the callback of its format; a unified ad set goes out as its banner,
     * else its native ad, else its custom format ad.
     */
    open fun onAdLoaded(entry: CacheEntry) {
        when (val ad = entry.ad) {
            is InterstitialAd2 -> onInterstitialAdLoaded(ad)
            is GoogleNativeAd -> onNativeCustomFormatAdLoaded(ad)
            is AdBase -> onNativeAdLoaded(ad)
            is BannerAd2 -> onRewardedAdLoaded(ad)
            is FullscreenAd2 -> onVideoAdLoaded(ad)
            is BiddingAd -> onAppOpenAdLoaded(ad)
            is BannerAd -> onBannerAdLoaded(ad)
            is MediatedAd -> onBannerVideoAdLoaded(ad)
            is AdSet -> ad.contentAd?.let { onBannerAdLoaded(it) }
                ?: ad.adBase?.let { onNativeAdLoaded(it) }
                ?: ad.googleAd?.let { onNativeCustomFormatAdLoaded(it) }
        }
    }
}
