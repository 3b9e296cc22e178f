/*
 * Adapts the SDK listener to a MediationCallback. Init success and failure pass straight through.
 * The three interactive events (open, open failed, close) are forwarded as the callback's
 * interstitial events with the same placement and error. Offer wall, icon, user center and user
 * interaction events have empty bodies and are dropped.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.PelvoVikListener;
import ai.pelvovik.MediationCallback;

public class MediationListenerAdapter implements PelvoVikListener {
    /**
     * Final and public, so the forwarding target is fixed at construction.
     */
    public final MediationCallback callback;

    public MediationListenerAdapter(MediationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitSuccess() {
        callback.onInitSuccess();
    }

    @Override
    public void onInitFailed(GError error) {
        callback.onInitFailed(error);
    }

    @Override
    public void onOfferWallOpen(String placement) {
    }

    @Override
    public void onOfferWallOpenFailed(String placement, GError error) {
    }

    @Override
    public void onOfferWallClose(String placement) {
    }

    @Override
    public void onInteractiveOpen(String placement) {
        callback.onInterstitialOpen(placement);
    }

    @Override
    public void onInteractiveOpenFailed(String placement, GError error) {
        callback.onInterstitialOpenFailed(placement, error);
    }

    @Override
    public void onInteractiveClose(String placement) {
        callback.onInterstitialClose(placement);
    }

    @Override
    public void onIconReady(String placement) {
    }

    @Override
    public void onIconLoadFailed(String placement, GError error) {
    }

    @Override
    public void onIconClick(String placement) {
    }

    @Override
    public void onIconShowFailed(String placement, GError error) {
    }

    @Override
    public void onUserCenterOpen(String placement) {
    }

    @Override
    public void onUserCenterOpenFailed(String placement, GError error) {
    }

    @Override
    public void onUserCenterClose(String placement) {
    }

    @Override
    public void onUserInteraction(String placement, String action) {
    }
}
