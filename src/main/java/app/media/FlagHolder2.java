/*
 * Wraps a single boolean flag that is set in the constructor.
 */
package app.media;

public class FlagHolder2 {
    boolean enabled;

    public FlagHolder2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
