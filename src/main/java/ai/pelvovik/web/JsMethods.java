package ai.pelvovik.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The methods pages may call, by name (the SDK's own and those the publisher adds). */
public final class JsMethods {
    private static final Map<String, JsMethodHandler> handlers = new ConcurrentHashMap<>();

    private JsMethods() {
    }

    public static void addJsMethodHandler(String name, JsMethodHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    public static JsMethodHandler getJsMethodHandler(String name) {
        return name == null ? null : handlers.get(name);
    }
}
