/*
 * Posts every result through post(), so each callback runs on the UI thread. Methods that use the
 * global listener read the volatile field once into a local and capture that local in the
 * runnable. A listener swapped afterwards therefore does not receive a call that was already
 * posted. Banner results go to the banner's own listener and also to the global icon callbacks;
 * the exception is reportShow, which reaches only the banner's listener. Mediation load results go
 * only to the callback passed in.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.MediationCallback;
import ai.pelvovik.PelvoVikListener;
import ai.pelvovik.banner.BannerAdListener;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.DevLog;

/**
 * Delivers the SDK's results on the UI thread: to the global listener (set by
 * PelvoVik.setCallback/setListener or PelvoVikMediation), to a banner's own listener, or to the
 * mediation callback. A missing receiver drops the result.
 */
public final class BannerErrorDispatcher {
    /**
     * Volatile, so a listener set on one thread is seen by the threads that dispatch.
     */
    public static volatile PelvoVikListener listener;

    private BannerErrorDispatcher() {
    }

    private static void post(Runnable runnable) {
        // The thread that runs the callback is ThreadManager's UI thread, not the caller's thread.
        ThreadManager.getInstance().runOnUiThread(runnable);
    }

    public static void dispatchInitSuccess() {
        // The local copy keeps the null check and the call pointing at the same listener even if
        // the field is cleared in between.
        PelvoVikListener l = listener;
        if (l != null) {
            post(l::onInitSuccess);
        }
    }

    public static void dispatchInitFailed(GError error) {
        // The failure is logged even when no listener is set.
        DevLog.logW("init failed: " + error);
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onInitFailed(error));
        }
    }

    public static void dispatchInterstitialShowFailed(String placementId, GError error) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onInteractiveOpenFailed(placementId, error));
        }
    }

    public static void dispatchOfferWallShowFailed(String placementId, GError error) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onOfferWallOpenFailed(placementId, error));
        }
    }

    public static void dispatchUserCenterShowFailed(String placementId, GError error) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onUserCenterOpenFailed(placementId, error));
        }
    }

    /** type 1 offer wall, 2 user center. */
    public static void dispatchOpenError(String placementId, int type, String message) {
        // Type 2 becomes user center error 602. Every other type, including 0, is reported as
        // offer wall error 402. For example, id "p1" with type 2 gives "UserCenter p1 show failed:
        // " followed by the message.
        if (type == 2) {
            dispatchUserCenterShowFailed(placementId, new GError(602, String.format("UserCenter %1s show failed: ", placementId) + message));
        } else {
            dispatchOfferWallShowFailed(placementId, new GError(402, String.format("OfferWall %1s show failed: ", placementId) + message));
        }
    }

    public static void dispatchLoaded(String placementId, MediationCallback callback) {
        if (callback != null) {
            post(() -> callback.onInterstitialLoaded(placementId));
        }
    }

    public static void dispatchLoadError(String placementId, GError error, MediationCallback callback) {
        // Logged at debug level whether or not a callback was given.
        DevLog.logD("load failed: " + placementId + ", " + error);
        if (callback != null) {
            post(() -> callback.onInterstitialLoadFailed(placementId, error));
        }
    }

    public static void dispatchOpened(String placementId, int type) {
        PelvoVikListener l = listener;
        if (l == null) {
            return;
        }
        // Type 2 maps to the user center, type 1 to the offer wall and anything else to the
        // interstitial callback. This matches AdController's failure routing.
        if (type == 2) {
            post(() -> l.onUserCenterOpen(placementId));
        } else if (type == 1) {
            post(() -> l.onOfferWallOpen(placementId));
        } else {
            post(() -> l.onInteractiveOpen(placementId));
        }
    }

    /**
     * The three close reporters map to the interstitial, offer wall and user center close
     * callbacks, in that order.
     */
    public static void reportClosedDefault(String placementId) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onInteractiveClose(placementId));
        }
    }

    public static void reportClosedOverlay(String placementId) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onOfferWallClose(placementId));
        }
    }

    public static void reportClosedFull(String placementId) {
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onUserCenterClose(placementId));
        }
    }

    /**
     * The banner's own listener and the global icon callback are posted as two separate runnables,
     * and each is skipped when null.
     */
    public static void reportReady(String placementId, BannerAdListener bannerListener) {
        if (bannerListener != null) {
            post(() -> bannerListener.onBannerReady(placementId));
        }
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onIconReady(placementId));
        }
    }

    public static void reportError(String placementId, GError error, BannerAdListener bannerListener) {
        if (bannerListener != null) {
            post(() -> bannerListener.onBannerLoadFailed(placementId, error));
        }
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onIconLoadFailed(placementId, error));
        }
    }

    public static void reportClick(String placementId, BannerAdListener bannerListener) {
        if (bannerListener != null) {
            post(() -> bannerListener.onBannerClick(placementId));
        }
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onIconClick(placementId));
        }
    }

    public static void reportShow(String placementId, BannerAdListener bannerListener) {
        // A successful show reaches only the banner's listener; the global listener has no
        // matching callback here.
        if (bannerListener != null) {
            post(() -> bannerListener.onBannerShowed(placementId));
        }
    }

    /**
     * Show failures reach both the banner listener and the global icon callback.
     */
    public static void dispatchError(String placementId, GError error, BannerAdListener bannerListener) {
        if (bannerListener != null) {
            post(() -> bannerListener.onBannerShowFailed(placementId, error));
        }
        PelvoVikListener l = listener;
        if (l != null) {
            post(() -> l.onIconShowFailed(placementId, error));
        }
    }
}
