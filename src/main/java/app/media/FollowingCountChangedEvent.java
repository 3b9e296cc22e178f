/*
 * Event object carrying one immutable enabled flag, read back through isEnabled.
 */
package app.media;

public class FollowingCountChangedEvent {
    private final boolean enabled;

    public FollowingCountChangedEvent(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
