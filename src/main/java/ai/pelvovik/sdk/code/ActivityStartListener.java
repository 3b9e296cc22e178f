/*
 * Lifecycle listener that starts the SDK init held back until an activity exists; only
 * onActivityResumed acts, the other callbacks are empty.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.LifeCycleManager;

import android.app.Activity;
import android.os.Bundle;

/** Starts the init that waited for an activity, at the first activity resumed. */
public class ActivityStartListener implements LifeCycleManager.OnActivityLifecycleCallbacks {
    private final ActivityHost host;

    public ActivityStartListener(ActivityHost host) {
        this.host = host;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle data) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Unregisters before the check, so only the first resumed activity is handled, whether or
        // not init was still waiting.
        LifeCycleManager.getInstance().removeOnActivityLifecycleCallback(this);
        if (host.waitingForActivity) {
            host.startInit();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
