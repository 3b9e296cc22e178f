package eventbus.android;

import im.f;
import im.g;

public abstract class AndroidComponents {

    private static final AndroidComponents instance;

    public final f logger;

    public final g mainThreadSupport;

    static {
        // Decided once at class load. Without a main looper the instance stays null, isAvailable
        // is false and getInstance returns null.
        instance = AndroidComponentsFactory.hasMainLooper() ? AndroidComponentsFactory.createAndroidComponents() : null;
    }

    public AndroidComponents(f logger, g mainThreadSupport) {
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
