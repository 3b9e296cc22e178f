package ai.pelvovik.common.util;

import ai.pelvovik.common.LifeCycleManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Where the SDK finds the application and the current activity. The application is taken by the
 * SDK's content provider when the process starts (or set by the host), the activity from the
 * lifecycle tracker.
 */
public final class ContextUtils {
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    private ContextUtils() {
    }

    public static void setApplication(Context context) {
        if (context != null) {
            application = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getActivity() {
        return LifeCycleManager.getInstance().getActivity();
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
