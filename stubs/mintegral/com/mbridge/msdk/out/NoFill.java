// Stands in for Mintegral's SDK (com.mbridge.msdk.oversea), which Maven Central does not serve.
// This host reaches no Mintegral server, so every load ends in "no fill" through the listener the
// code registers; answers come on the main thread.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

/** Posts the answer to a load on the main thread. */
public final class NoFill {
    public static final String MESSAGE = "EXCEPTION_RETURN_EMPTY";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    public static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }
}
