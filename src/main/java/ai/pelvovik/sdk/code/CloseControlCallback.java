package ai.pelvovik.sdk.code;

/** A page callback that also shows or hides the close button. */
public interface CloseControlCallback {
    void setCloseVisible(boolean visible);
}
