package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.ThreadManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pages of full-screen placements, loaded ahead (one web controller a placement) so that they
 * open at once.
 */
public final class WebManager {
    public static final class InstanceHolder {
        public static final WebManager instance = new WebManager();
    }

    public final Map<String, PlacementWebController> controllers = new ConcurrentHashMap<>();

    /** Ready when the placement's page has loaded its script and shows no error. */
    public boolean isReady(String placementId) {
        PlacementWebController controller = placementId == null ? null : controllers.get(placementId);
        return controller != null && controller.isJsLoaded && !controller.isErrorState() && controller.available();
    }

    public PlacementWebController getController(String placementId) {
        return controllers.get(placementId);
    }

    /** Builds (or reuses) the placement's page and loads it; the task hears the result. */
    public void load(AdPlacementInfo info, PendingActionTask task) {
        ThreadManager.getInstance().runOnUiThread(() -> {
            PlacementWebController controller = controllers.get(info.sessionToken);
            if (controller == null || !controller.available()) {
                controller = new PlacementWebController(ContextUtils.getApplication(), info.sessionToken);
                controllers.put(info.sessionToken, controller);
            }
            controller.placementListener = new PendingActionImpl(task);
            controller.reload(false);
        });
    }

    /** After a page closed: it must load again before the placement is ready. */
    public void resetController(AdPlacementInfo info, boolean keep) {
        info.jsLoaded = false;
        if (!keep) {
            PlacementWebController controller = controllers.remove(info.sessionToken);
            if (controller != null) {
                ThreadManager.getInstance().runOnUiThread(controller::destroy);
            }
        }
    }
}
