package ai.pelvovik.sdk.code;

import ai.pelvovik.web.BaseWebController;

/**
 * The reward module's observer of SDK actions: a page that resets stops hearing shakes.
 */
public class AdvObserver implements ai.pelvovik.AdvObserver {
    @Override
    public void notifyAction(String action, Object... objects) {
        if (ACTION_RESET_STATUS.equals(action) && objects != null && objects.length > 0
                && objects[0] instanceof BaseWebController) {
            ShakeDetector.SingletonHolder.INSTANCE.removeController((BaseWebController) objects[0]);
        }
    }
}
