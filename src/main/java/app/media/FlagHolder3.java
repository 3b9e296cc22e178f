package app.media;

/**
 * Holds a single flag fixed at construction.
 */
public class FlagHolder3 {
    private final boolean enabled;

    public FlagHolder3(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
