package ai.pelvovik.sdk.code;

/**
 * The page listener of a full-screen placement: loaded or failed ends its load task; a click is
 * an interaction the listener hears.
 */
public class PendingActionImpl implements PendingAction {
    public final PendingActionTask owner;

    public PendingActionImpl(PendingActionTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded() {
        owner.execute();
    }

    @Override
    public void onFailed(ai.pelvovik.GError error) {
        owner.notifyError(error);
    }

    @Override
    public void onClicked() {
        ai.pelvovik.PelvoVikListener listener = BannerErrorDispatcher.listener;
        if (listener != null) {
            listener.onUserInteraction(owner.placementId, "click");
        }
    }
}
