package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;

/** What a placement's web page tells its owner: loaded, failed, or clicked. */
public interface PendingAction {
    void onClicked();

    void onLoaded();

    void onFailed(GError error);
}
