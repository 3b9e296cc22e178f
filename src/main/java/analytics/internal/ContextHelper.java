package analytics.internal;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;

/**
 * The context the analytics internals read their preferences through: the app's own Application.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    public static Context getContext() {
        return MainApplication.getInstance();
    }
}
