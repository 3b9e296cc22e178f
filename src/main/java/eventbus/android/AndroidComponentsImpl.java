package eventbus.android;

import org.greenrobot.eventbus.android.AndroidLogger;

/**
 * The Android components: logging through android.util.Log and delivery on the main looper.
 */
public class AndroidComponentsImpl extends AndroidComponents {

    /**
     * Read by AndroidComponentsFactory to load this class.
     */
    public static int d;

    public AndroidComponentsImpl() {
        super(new AndroidLogger("EventBus"), new MainThreadSupportImpl());
    }
}
