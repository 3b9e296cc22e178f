package ai.pelvovik.sdk.code;

import ai.pelvovik.web.JsMethodHandler;
import ai.pelvovik.web.JsMethods;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JsMethodRegistry {

    /**
     * Maps the name JavaScript calls to its handler. Several handler method names differ from
     * their JS names, and the key is what the page uses. LinkedHashMap keeps the registration
     * order as written.
     */
    public static final Map<String, JsMethodHandler> jsMethods;

    static {
        Map<String, JsMethodHandler> tmp = new LinkedHashMap<>(40);
        tmp.put("getBasicFields", JsBridgeMethods::getDeviceInfo);
        tmp.put("getPlacement", JsBridgeMethods::getPlacement);
        tmp.put("pushEvent", JsBridgeMethods::updatePlacement);
        tmp.put("setCloseVisible", JsBridgeMethods::setCloseVisible2);
        tmp.put("isResumed", JsBridgeMethods::isReady);
        tmp.put("close", JsBridgeMethods::closeWindow);
        tmp.put("openWebview", JsBridgeMethods::reportEvent);
        tmp.put("pageError", JsBridgeMethods::resetStatus);
        tmp.put("openInteractive", JsBridgeMethods::openWebActivity);
        tmp.put("getConfigs", JsBridgeMethods::getStoredValues);
        tmp.put("setConfigs", JsBridgeMethods::storeValues);
        tmp.put("checkPermissions", JsBridgeMethods::checkPermissions);
        tmp.put("grantPermission", JsBridgeMethods::requestPermission);
        tmp.put("onUserInteraction", JsBridgeMethods::clearPlacement);
        tmp.put("sendRequest", JsBridgeMethods::requestAsync);
        tmp.put("hasMethod", JsBridgeMethods::hasJsMethod);
        tmp.put("openMarket", JsBridgeMethods::openStore);
        tmp.put("isDebug", JsBridgeMethods::isDevDebugEnabled);
        tmp.put("getStatusBarHeight", JsBridgeMethods::getStatusBarHeightDp);
        tmp.put("vibrate", JsBridgeMethods::vibrate);
        tmp.put("cancelVibrate", JsBridgeMethods::cancelVibrate);
        tmp.put("getExtras", JsBridgeMethods::getToken);
        jsMethods = Collections.unmodifiableMap(tmp);
    }

    public static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerJsMethods() {
        // The extension hook runs on every call, before the once-only guard.
        ExtensionManager.Holder.INSTANCE.invoke("expand_js_methods", "");
        // compareAndSet lets only the first caller register, even across threads. Later calls
        // return here.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        for (Map.Entry<String, JsMethodHandler> entry : jsMethods.entrySet()) {
            JsMethods.addJsMethodHandler(entry.getKey(), entry.getValue());
        }
    }
}
