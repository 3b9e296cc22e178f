/*
 * Matches PelvoVikCallback one for one: the four onIcon methods pair with the four banner events,
 * the three onInteractive methods with the interstitial events, and the rest share names and
 * parameters.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

/**
 * The SDK's internal listener, in its older "icon"/"interactive" names; PelvoVikListenerAdapter
 * forwards it to a PelvoVikCallback, MediationListenerAdapter to a MediationCallback.
 */
@Keep
public interface PelvoVikListener {
    void onIconClick(String placement);

    void onIconLoadFailed(String placement, GError error);

    void onIconReady(String placement);

    void onIconShowFailed(String placement, GError error);

    void onInitFailed(GError error);

    void onInitSuccess();

    void onInteractiveClose(String placement);

    void onInteractiveOpen(String placement);

    void onInteractiveOpenFailed(String placement, GError error);

    void onOfferWallClose(String placement);

    void onOfferWallOpen(String placement);

    void onOfferWallOpenFailed(String placement, GError error);

    void onUserCenterClose(String placement);

    void onUserCenterOpen(String placement);

    void onUserCenterOpenFailed(String placement, GError error);

    void onUserInteraction(String placement, String action);
}
