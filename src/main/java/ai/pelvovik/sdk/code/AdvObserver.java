/*
 * Handles two actions and ignores all others. The expand action registers page method names with
 * JsMethods, and each name routes to a JsBridgeHandlers method. The reset action removes the given
 * web controller from the shake detector.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.web.BaseWebController;
import ai.pelvovik.web.JsMethods;

/**
 * The reward module's observer of SDK actions: when the SDK registers its page methods, the
 * reward module adds its own (app usage, tasks, sharing, files, settings pages); a page that
 * resets stops hearing shakes.
 */
public class AdvObserver implements ai.pelvovik.AdvObserver {
    @Override
    public void notifyAction(String action, Object... objects) {
        // ACTION_EXPAND_JS_METHODS and ACTION_RESET_STATUS are constants inherited from the
        // implemented SDK interface.
        if (ACTION_EXPAND_JS_METHODS.equals(action)) {
            JsMethods.addJsMethodHandler("getAppUsage", JsBridgeHandlers::getAppUsage);
            // startTask hands its handler only the "param" object from the call's params. The
            // other handlers are method references that are passed the whole params.
            JsMethods.addJsMethodHandler("startTask", (controller, params, callbackId) ->
                    JsBridgeHandlers.startTaskService(params.optJSONObject("param"), controller, callbackId));
            JsMethods.addJsMethodHandler("startTaskAsync", JsBridgeHandlers::startTaskServiceAsync);
            JsMethods.addJsMethodHandler("getInstalledApps", JsBridgeHandlers::getInstalledAppsInfo);
            JsMethods.addJsMethodHandler("openApp", JsBridgeHandlers::openApp);
            JsMethods.addJsMethodHandler("share", JsBridgeHandlers::shareContent);
            JsMethods.addJsMethodHandler("loadWebView", JsBridgeHandlers::loadWebView);
            JsMethods.addJsMethodHandler("closeWebView", JsBridgeHandlers::closeWebView);
            JsMethods.addJsMethodHandler("registerShake", JsBridgeHandlers::registerShakeListener);
            JsMethods.addJsMethodHandler("getAppInfo", JsBridgeHandlers::getAppInfo);
            JsMethods.addJsMethodHandler("loadFiles", JsBridgeHandlers::loadFiles);
            JsMethods.addJsMethodHandler("getMainPlacementId", JsBridgeHandlers::getMainPlacementId);
            JsMethods.addJsMethodHandler("showPreload", JsBridgeHandlers::showPreloadActivity);
            JsMethods.addJsMethodHandler("openPermissionSettings", JsBridgeHandlers::openPermissionSettings);
        } else if (ACTION_RESET_STATUS.equals(action) && objects != null && objects.length > 0
                && objects[0] instanceof BaseWebController) {
            // Reset acts only when the first argument is a BaseWebController. A missing or
            // different argument does nothing.
            ShakeDetector.SingletonHolder.INSTANCE.removeController((BaseWebController) objects[0]);
        }
    }
}
