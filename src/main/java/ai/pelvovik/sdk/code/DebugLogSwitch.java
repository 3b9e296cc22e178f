package ai.pelvovik.sdk.code;

import android.util.Log;

/**
 * Process-wide debug-log flags. The static block below reads the property once at class load and
 * the holder copies it into debugPropEnabled;
 * logOverride and traceEnabled are set by callers and only widen logging, never narrow it.
 */
public class DebugLogSwitch {
    public static final int LOG_OFF = 0;
    public boolean debugPropEnabled;
    public boolean logOverride;
    public boolean traceEnabled;
    private static final boolean debugPropValue;

    public static final class DebugLogSwitchHolder {

        public static final DebugLogSwitch instance = new DebugLogSwitch();

        static {
            instance.debugPropEnabled = debugPropValue;
        }
    }

    // 读取系统属性 debug.log.enable，决定单例是否开启调试日志
    static {
        boolean enabled = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Any
            // failure leaves debug logging off.
            Class<?> spCls = Class.forName("android.os.SystemProperties");
            // Only the exact value "true" turns logging on. An unset property returns the ""
            // default.
            enabled = "true".equals(
                    (String) spCls.getMethod("get", String.class, String.class)
                            .invoke(null, "debug.log.enable", ""));
        } catch (Exception e) {
            Log.w("DevLog", "get prop error: " + e.getMessage());
        }
        debugPropValue = enabled;
    }

    public boolean isLogEnabled() {
        // logOverride forces logging on even when neither the property nor trace is enabled.
        return this.logOverride || isDebugEnabled();
    }

    public boolean isDebugEnabled() {
        return this.debugPropEnabled || this.traceEnabled;
    }


}
