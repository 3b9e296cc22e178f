/*
 * Carries one final enabled flag, fixed at construction.
 */
package app.media;

public class EnabledState {
    private final boolean enabled;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
