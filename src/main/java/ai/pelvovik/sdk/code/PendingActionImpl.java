package ai.pelvovik.sdk.code;

/** The page listener of a full-screen placement: a click is an interaction the listener hears. */
public class PendingActionImpl implements PendingAction {
    public final PendingActionTask owner;

    public PendingActionImpl(PendingActionTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClicked() {
        ai.pelvovik.PelvoVikListener listener = BannerErrorDispatcher.listener;
        if (listener != null) {
            listener.onUserInteraction(owner.placementId, "click");
        }
    }
}
