/*
 * Opens a full-screen placement in one of two ways: as an activity in a new task, or as a fragment
 * returned to the caller. Both ways first run checkOpen. A failure goes through dispatchOpenFailed
 * to the listener callback that matches the type. On success, both ways mark the placement as
 * showing in showingFlags, count the show against its cap and announce the opening. sendEvent
 * passes an action to every observer in advObservers. The observer set and the flag map are
 * concurrent collections.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.AdvObserver;
import ai.pelvovik.GError;
import ai.pelvovik.MediationCallback;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.component.GWebActivity;
import ai.pelvovik.component.GWebFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads and opens the full-screen placements (type 0 interstitial, 1 offer wall, 2 user center),
 * keeps which are showing, and passes SDK actions to the registered observers.
 */
public final class AdController {
    /**
     * Holder idiom: the JVM builds the single controller when this nested class is first
     * initialised.
     */
    public static final class InstanceHolder {
        public static final AdController instance = new AdController();
    }

    public final Set<AdvObserver> advObservers = new CopyOnWriteArraySet<>();
    /**
     * Maps a placement id to its showing flag. Both open paths set the flag to true, and
     * updatePlacementState may rewrite it later.
     */
    public final Map<String, AtomicBoolean> showingFlags = new ConcurrentHashMap<>();
    public volatile MediationCallback mediationCallback;

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so an observer that registers or unregisters
     * during notifyAction does not disturb this loop.
     */
    public void sendEvent(String action, Object[] args) {
        for (AdvObserver observer : advObservers) {
            observer.notifyAction(action, args);
        }
    }

    /**
     * A null id is ignored. Each placement gets one flag object, which is created on first use and
     * then reused.
     */
    public void updatePlacementState(String placementId, boolean showing) {
        if (placementId == null) {
            return;
        }
        AtomicBoolean flag = showingFlags.get(placementId);
        if (flag == null) {
            flag = new AtomicBoolean();
            showingFlags.put(placementId, flag);
        }
        flag.set(showing);
    }

    public void loadPlacement(AdPlacementInfo info) {
        // The task handed to the web manager carries the placement's sessionToken.
        WebManager.InstanceHolder.instance.load(info, new PendingActionTask(info.sessionToken));
    }

    /**
     * Checks run in a fixed order: cached config, then show cap, then readiness. The first one
     * that fails gives the error. The not-ready code depends on the type: 0 gives 301, 1 gives 401
     * and 2 gives 501.
     */
    private GError checkOpen(String placementId, int type) {
        AdPlacementInfo info = WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId);
        if (info == null) {
            return new GError(112, String.format("Get Placement %1s Empty", placementId));
        }
        if (CapLimiter.isShowCapReached(info)) {
            return new GError(202, String.format("Placement %1s show failed: ", placementId) + "Placement show cap");
        }
        if (!WebManager.InstanceHolder.instance.isReady(placementId)) {
            return new GError(type * 100 + 301, String.format("Placement %1s show failed: ", placementId) + "Not ready");
        }
        return null;
    }

    /**
     * Type 1 goes to the offer wall callback and type 2 to the user center callback. Any other
     * value, including 0, goes to the interstitial callback.
     */
    private void dispatchOpenFailed(String placementId, int type, GError error) {
        if (type == 1) {
            BannerErrorDispatcher.dispatchOfferWallShowFailed(placementId, error);
        } else if (type == 2) {
            BannerErrorDispatcher.dispatchUserCenterShowFailed(placementId, error);
        } else {
            BannerErrorDispatcher.dispatchInterstitialShowFailed(placementId, error);
        }
    }

    public void open(String placementId, String sceneId, int type) {
        GError error = checkOpen(placementId, type);
        if (error != null) {
            dispatchOpenFailed(placementId, type, error);
            return;
        }
        Context context = ContextUtils.getApplication();
        Intent intent = new Intent(context, GWebActivity.class);
        // The activity is started from the application context, not from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PlacementId", placementId);
        intent.putExtra("sceneId", sceneId);
        PlacementWebController controller = WebManager.InstanceHolder.instance.getController(placementId);
        // The scene id becomes the controller's token only when the web manager already holds a
        // controller for this placement.
        if (controller != null) {
            controller.token = sceneId;
        }
        // The placement is marked as showing before the activity starts.
        updatePlacementState(placementId, true);
        context.startActivity(intent);
        CapLimiter.recordShow(WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId));
        BannerErrorDispatcher.dispatchOpened(placementId, type);
    }

    public GWebFragment showInFragment(String placementId, String sceneId, int type) {
        GError error = checkOpen(placementId, type);
        if (error != null) {
            dispatchOpenFailed(placementId, type, error);
            return null;
        }
        GWebFragment fragment = GWebFragment.newInstance(placementId);
        // getArguments() is used without a null check, so newInstance must attach a bundle.
        Bundle args = fragment.getArguments();
        args.putString("sceneId", sceneId);
        // Nothing is started here and no controller token is set; the caller has to attach the
        // returned fragment itself.
        updatePlacementState(placementId, true);
        CapLimiter.recordShow(WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId));
        BannerErrorDispatcher.dispatchOpened(placementId, type);
        return fragment;
    }
}
