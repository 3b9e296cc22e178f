/*
 * Wraps a single boolean fixed at construction, with no accessor for it.
 */
package app.media;

public class EnabledFlag {
    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
