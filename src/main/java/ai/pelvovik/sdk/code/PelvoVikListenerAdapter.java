/*
 * Holds only the callback given to its constructor. Each listener method is forwarded to one
 * callback method with the same arguments in the same order, with no checks, state or threading
 * added. Exceptions thrown by the callback go straight back to whoever fired the listener event.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.PelvoVikCallback;
import ai.pelvovik.PelvoVikListener;

/**
 * Bridges the listener interface to PelvoVikCallback, one call per event, on the caller's thread.
 * Icon events map to the banner callbacks and interactive events to the interstitial callbacks.
 * The remaining events keep their names. callback must be non-null, or every event throws.
 */
public class PelvoVikListenerAdapter implements PelvoVikListener {
    /**
     * Final and set once, so the adapter forwards to the same callback for its whole life.
     */
    public final PelvoVikCallback callback;

    public PelvoVikListenerAdapter(PelvoVikCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onIconClick(String s) {
        // The string id is passed through as is, so empty or null values reach the callback
        // unchanged.
        this.callback.onBannerClick(s);
    }

    @Override
    public void onIconLoadFailed(String s, GError gError) {
        // The GError object is handed on as the same reference, not copied or wrapped.
        this.callback.onBannerLoadFailed(s, gError);
    }

    @Override
    public void onIconReady(String s) {
        this.callback.onBannerReady(s);
    }

    @Override
    public void onIconShowFailed(String s, GError gError) {
        this.callback.onBannerShowFailed(s, gError);
    }

    @Override
    public void onInitFailed(GError gError) {
        this.callback.onInitFailed(gError);
    }

    @Override
    public void onInitSuccess() {
        this.callback.onInitSuccess();
    }

    @Override
    public void onInteractiveClose(String s) {
        this.callback.onInterstitialClose(s);
    }

    @Override
    public void onInteractiveOpen(String s) {
        this.callback.onInterstitialOpen(s);
    }

    @Override
    public void onInteractiveOpenFailed(String s, GError gError) {
        this.callback.onInterstitialOpenFailed(s, gError);
    }

    @Override
    public void onOfferWallClose(String s) {
        this.callback.onOfferWallClose(s);
    }

    @Override
    public void onOfferWallOpen(String s) {
        this.callback.onOfferWallOpen(s);
    }

    @Override
    public void onOfferWallOpenFailed(String s, GError gError) {
        this.callback.onOfferWallOpenFailed(s, gError);
    }

    @Override
    public void onUserCenterClose(String s) {
        this.callback.onUserCenterClose(s);
    }

    @Override
    public void onUserCenterOpen(String s) {
        this.callback.onUserCenterOpen(s);
    }

    @Override
    public void onUserCenterOpenFailed(String s, GError gError) {
        this.callback.onUserCenterOpenFailed(s, gError);
    }

    @Override
    public void onUserInteraction(String s, String s1) {
        // Both strings keep their order: the first listener argument becomes the first callback
        // argument.
        this.callback.onUserInteraction(s, s1);
    }
}
