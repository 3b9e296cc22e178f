/*
 * Maps the method names that page JavaScript calls to handlers in `JsApiHandlers`, and adds all of
 * them to the shared `JsMethods` table. Registration is guarded by an atomic flag, so the handlers
 * are added only once per process, while the tracking event is sent on every call.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.web.JsMethodHandler;
import ai.pelvovik.web.JsMethods;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JsMethodRegistry {

    public static final Map<String, JsMethodHandler> jsMethods;

    static {
        // A `LinkedHashMap` keeps insertion order, so handlers are registered in the order listed;
        // 40 is only the starting capacity.
        Map<String, JsMethodHandler> tmp = new LinkedHashMap<>(40);
        // Keys are the names the page calls and must match the page side exactly; values are the
        // handlers that serve them.
        tmp.put("getBasicFields", JsApiHandlers::getDeviceInfo);
        tmp.put("getPlacement", JsApiHandlers::getPlacement);
        tmp.put("pushEvent", JsApiHandlers::updatePlacement);
        tmp.put("setCloseVisible", JsApiHandlers::setCloseVisible);
        tmp.put("isResumed", JsApiHandlers::isReady);
        tmp.put("close", JsApiHandlers::closeWindow);
        tmp.put("openWebview", JsApiHandlers::reportEvent);
        tmp.put("pageError", JsApiHandlers::resetStatus);
        tmp.put("openInteractive", JsApiHandlers::openWebActivity);
        tmp.put("getConfigs", JsApiHandlers::getStoredValues);
        tmp.put("setConfigs", JsApiHandlers::storeValues);
        tmp.put("checkPermissions", JsApiHandlers::checkPermissions);
        tmp.put("grantPermission", JsApiHandlers::requestPermission);
        tmp.put("onUserInteraction", JsApiHandlers::sendEvent);
        tmp.put("sendRequest", JsApiHandlers::requestAsync);
        tmp.put("hasMethod", JsApiHandlers::hasJsMethod);
        tmp.put("openMarket", JsApiHandlers::openStore);
        tmp.put("isDebug", JsApiHandlers::isDevDebugEnabled);
        tmp.put("getStatusBarHeight", JsApiHandlers::getStatusBarHeight);
        tmp.put("vibrate", JsApiHandlers::vibrate);
        tmp.put("cancelVibrate", JsApiHandlers::cancelVibrate);
        tmp.put("getExtras", JsApiHandlers::getToken);
        // Wrapped as unmodifiable so other code cannot change the table after class
        // initialisation.
        jsMethods = Collections.unmodifiableMap(tmp);
    }

    public static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerJsMethods() {
        // Sent before the guard, so every call logs the event, including calls that register
        // nothing.
        AdController.InstanceHolder.instance.sendEvent("expand_js_methods", new Object[]{""});
        // `compareAndSet` lets only the first caller, even across threads, perform the
        // registration; later calls return here.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        for (Map.Entry<String, JsMethodHandler> entry : jsMethods.entrySet()) {
            JsMethods.addJsMethodHandler(entry.getKey(), entry.getValue());
        }
    }
}
