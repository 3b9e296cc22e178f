package ai.pelvovik.common.util.log;

/**
 * Debug switch of the SDK's logging: PelvoVik.debug(true) turns the developer log on.
 */
public final class LogSettings {
    private static volatile boolean debugEnabled;

    private LogSettings() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDevDebugEnabled() {
        return debugEnabled;
    }
}
