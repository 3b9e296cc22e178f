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
}
