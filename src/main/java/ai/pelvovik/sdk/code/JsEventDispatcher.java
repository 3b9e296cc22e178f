package ai.pelvovik.sdk.code;

import ai.pelvovik.PelvoVikListener;
import ai.pelvovik.common.util.ThreadManager;

/** A user interaction a placement's page reports goes to the publisher's listener. */
public final class JsEventDispatcher {
    private JsEventDispatcher() {
    }

    public static void dispatch(String placementId, String action) {
        PelvoVikListener listener = BannerErrorDispatcher.listener;
        if (listener != null) {
            ThreadManager.getInstance().runOnUiThread(() -> listener.onUserInteraction(placementId, action));
        }
    }
}
