package ai.pelvovik;

import ai.pelvovik.web.JsMethodHandler;

import androidx.annotation.Keep;

/** A method the publisher adds for the SDK's pages to call (PelvoVik.addJsMethod). */
@Keep
public interface GContext extends JsMethodHandler {
}
