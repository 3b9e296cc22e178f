/*
 * Runs work on the Android main thread through a single Handler bound to the main Looper.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ThreadManager;

import android.os.Handler;
import android.os.Looper;

public class MainThreadManager implements ThreadManager.IThreadManager {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns; on any
        // other thread it is queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // This is always posted, even when called from the main thread.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
