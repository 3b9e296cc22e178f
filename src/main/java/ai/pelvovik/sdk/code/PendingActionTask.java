package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;

/**
 * One load of a full-screen placement: done (its page has loaded its script) or failed. Either
 * result is passed on once.
 */
public class PendingActionTask {
    public final String placementId;
    private boolean finished;

    public PendingActionTask(String placementId) {
        this.placementId = placementId;
    }

    public synchronized void execute() {
        if (finished) {
            return;
        }
        finished = true;
        AdPlacementInfo info = WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId);
        if (info != null) {
            info.jsLoaded = true;
        }
        CapLimiter.recordLoad(placementId);
        BannerErrorDispatcher.dispatchLoaded(placementId, AdController.InstanceHolder.instance.mediationCallback);
    }

    public synchronized void notifyError(GError error) {
        if (finished) {
            return;
        }
        finished = true;
        BannerErrorDispatcher.dispatchLoadError(placementId, error, AdController.InstanceHolder.instance.mediationCallback);
    }
}
