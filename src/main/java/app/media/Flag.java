package app.media;

/**
 * Posted by ConfigFetchTask when the config fetch ends, telling whether it fetched a config.
 */
public class Flag {
    private final boolean success;

    public Flag(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
