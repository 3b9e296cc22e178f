/*
 * Wraps one boolean enabled flag set by the constructor and read by isEnabled.
 */
package app.media;

public class FlagState {
    boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
