/*
 * Lets EventBus deliver events on the Android main thread by posting through a handler bound to
 * the main looper.
 */
package eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class MainThreadSupportImpl implements MainThreadSupport {
    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it never counts as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
