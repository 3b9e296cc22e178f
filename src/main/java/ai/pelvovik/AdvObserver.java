/*
 * Callback contract for named SDK actions, with any extra arguments passed as a varargs array.
 */
package ai.pelvovik;

import androidx.annotation.Keep;

@Keep
public interface AdvObserver {
   String ACTION_EXPAND_JS_METHODS = "expand_js_methods";
   String ACTION_RESET_STATUS = "reset_status";
   String ACTION_INIT_SUCCESS = "init_success";

   void notifyAction(String action, Object... objects);
}
