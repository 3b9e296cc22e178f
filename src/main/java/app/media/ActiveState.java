/*
 * Wraps a single boolean active flag, set at construction and read through isActive.
 */
package app.media;

public class ActiveState {
    boolean active;

    public ActiveState(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
