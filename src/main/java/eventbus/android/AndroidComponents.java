/*
 * Keeps one process-wide pair of an EventBus logger and main-thread support, built once at class
 * load and only where an Android main looper exists.
 */
package eventbus.android;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {

    private static final AndroidComponents instance;

    public final Logger logger;

    public final MainThreadSupport mainThreadSupport;

    static {
        // Without a main looper, or when the factory returns null, instance stays null, so
        // isAvailable is false and getInstance returns null.
        instance = AndroidComponentsFactory.hasMainLooper() ? AndroidComponentsFactory.createAndroidComponents() : null;
    }

    public AndroidComponents(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

}
