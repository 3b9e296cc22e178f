/*
 * Gives callers one shared IThreadManager, a MainThreadManager built on first use of ThreadHolder,
 * through getInstance(); it posts work to the main thread now or after a delay and tells whether
 * the caller is already on it.
 */
package ai.pelvovik.common.util;

import ai.pelvovik.sdk.code.MainThreadManager;

import android.os.Handler;

import androidx.annotation.Keep;

@Keep
public class ThreadManager {
    @Keep
    public interface IThreadManager {
        Handler getMainHandler();

        boolean isMainThread();

        void runOnUiThread(Runnable runnable);

        void runOnUiThreadDelayed(Runnable runnable, long delayMillis);
    }

    public final static class ThreadHolder {
        public static final IThreadManager instance = new MainThreadManager();
    }

    public static IThreadManager getInstance() {
        return ThreadHolder.instance;
    }

    private ThreadManager() {
    }
}
