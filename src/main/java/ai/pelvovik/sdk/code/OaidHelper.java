/*
 * Obtains the OAID through reflection, so the app runs whether or not the MSA library is present.
 * requestOaid builds a dynamic proxy of the library's listener interface and passes it to
 * MdidSdkHelper.InitSdk. The proxy stores the id in oaid, sets finished and calls the caller's
 * callback. If a class or method is missing or the call throws, the catch sets finished and calls
 * the callback directly, so the caller hears back in that case too.
 */
package ai.pelvovik.sdk.code;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The OAID (China's advertising id) read through the MSA SDK when the app carries it. The value
 * is read once and kept.
 */
public class OaidHelper {
    public interface Callback2 {
        void onOaidReady();
    }

    public static final class InstanceHolder {
        public static final OaidHelper instance = new OaidHelper();
    }

    /**
     * Starts empty and stays empty when no id arrives; volatile so a value written on the
     * listener's thread is seen by readers on other threads.
     */
    public volatile String oaid = "";
    public final AtomicBoolean finished = new AtomicBoolean(false);

    /** Asks the MSA SDK (com.bun.miitmdid.core.MdidSdkHelper) for the id, by reflection. */
    public void requestOaid(Context context, Callback2 callback) {
        try {
            Class<?> helper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object listener = java.lang.reflect.Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, (proxy, method, args) -> {
                        // Only an onSupport call with a non-null supplier sets oaid. getOAID is
                        // looked up on the supplier's runtime class, and a null result becomes the
                        // empty string.
                        if ("onSupport".equals(method.getName()) && args != null && args.length > 0 && args[0] != null) {
                            Method getOaid = args[0].getClass().getMethod("getOAID");
                            Object value = getOaid.invoke(args[0]);
                            oaid = value == null ? "" : value.toString();
                        }
                        finished.set(true);
                        callback.onOaidReady();
                        return null;
                    });
            Method initSdk = helper.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
            initSdk.invoke(null, context, true, listener);
        } catch (Throwable e) {
            finished.set(true);
            callback.onOaidReady();
        }
    }
}
