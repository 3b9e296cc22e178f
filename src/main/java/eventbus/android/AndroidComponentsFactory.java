/*
 * Checks at runtime whether Android is present and builds the AndroidComponents implementation by
 * reflection, turning each failure into false or null instead of an exception.
 */
package eventbus.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;


public class AndroidComponentsFactory {

    /**
     * Returns true once the static read of AndroidComponentsImpl succeeds; false comes only from
     * the ClassNotFoundException catch.
     */
    public static boolean hasAndroidComponents() {
        try {
            // Never taken; declares the checked exception caught below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reads a static field so that AndroidComponentsImpl gets loaded
            int ignored = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createAndroidComponents() {
        try {
            int ignored = AndroidComponentsImpl.d;
            return (AndroidComponents) AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    // Looks up android.os.Looper reflectively, so this also runs outside Android
    public static boolean hasMainLooper() {
        // A null main looper also gives false, as does each reflective failure caught below.
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            Object mainLooper = getMainLooperMethod.invoke(null);
            return (mainLooper != null);
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

}
