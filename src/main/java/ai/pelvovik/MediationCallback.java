/*
 * Declares the events a mediation adapter receives: SDK init success or failure, and, for a
 * placement, interstitial load, open and close outcomes, each failure carrying a GError.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/**
 * Results for the mediation path, registered through PelvoVikMediation.setMediationCallback.
 */
@Keep
public interface MediationCallback {
    void onInterstitialLoaded(String placement);

    void onInterstitialLoadFailed(String placement, GError error);

    void onInitSuccess();

    void onInitFailed(GError error);

    void onInterstitialOpen(String placement);

    void onInterstitialOpenFailed(String placement, GError error);

    void onInterstitialClose(String placement);
}
