package app.media;

/**
 * Outcome of a location registration: whether it succeeded, and whether the new location's
 * language differs from the chosen one.
 */
public class LocationFlags {
    private final boolean success;
    private final boolean languageChanged;

    public LocationFlags(boolean success, boolean languageChanged) {
        this.success = success;
        this.languageChanged = languageChanged;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLanguageChanged() {
        return languageChanged;
    }
}
