/*
 * Declares the publisher-facing events: the init result, open, close and failure events for
 * interstitials, offer walls and the user center, banner readiness, clicks and failures, and user
 * actions. Every event except the two init ones carries the name of its placement.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/** The publisher's callback (PelvoVik.setCallback). */
@Keep
public interface PelvoVikCallback {
    void onInitSuccess();

    void onInitFailed(GError error);

    void onInterstitialOpen(String placement);

    void onInterstitialOpenFailed(String placement, GError error);

    void onInterstitialClose(String placement);

    void onOfferWallOpen(String placement);

    void onOfferWallClose(String placement);

    void onOfferWallOpenFailed(String placement, GError error);

    void onBannerReady(String placement);

    void onBannerClick(String placement);

    void onBannerLoadFailed(String placement, GError error);

    void onBannerShowFailed(String placement, GError error);

    void onUserCenterOpen(String placement);

    void onUserCenterOpenFailed(String placement, GError error);

    void onUserCenterClose(String placement);

    void onUserInteraction(String placement, String action);
}
