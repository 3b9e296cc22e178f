package ai.pelvovik.web;

import ai.pelvovik.sdk.code.JsMethodRegistry;

/**
 * The bridge of a placement's page: besides the base actions, every method registered in
 * JsMethods (the SDK's own and the publisher's).
 */
public class GJsBridge extends BaseJsBridge {
    public final String placementId;

    public GJsBridge(BaseWebController controller, String placementId) {
        super(controller);
        this.placementId = placementId;
        JsMethodRegistry.registerJsMethods();
    }

    @Override
    protected JsMethodHandler findHandler(String method) {
        JsMethodHandler handler = JsMethods.getJsMethodHandler(method);
        return handler != null ? handler : super.findHandler(method);
    }
}
