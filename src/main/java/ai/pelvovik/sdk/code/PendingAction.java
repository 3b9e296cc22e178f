package ai.pelvovik.sdk.code;

/** What a placement's web page tells its owner: the user clicked. */
public interface PendingAction {
    void onClicked();
}
