package eventbus.android;

import android.os.Looper;

import im.c;
import im.e;
import im.g;
import im.k_2;

public class MainThreadSupportImpl implements g {
    @Override
    public k_2 a(c eventBus) {
        return new e(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it reads as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
