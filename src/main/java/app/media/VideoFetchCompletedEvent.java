package app.media;

/**
 * Posted when a download run ends: whether it succeeded, and which source or tag it was for.
 */
public class VideoFetchCompletedEvent {
    private final boolean enabled;
    private final String name;

    public VideoFetchCompletedEvent(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
