package media;

/**
 * Posted by DiscoverFeedTask when the discover feed load ends, telling whether it succeeded.
 */
public class DiscoverFeedLoadedEvent {
    private final boolean success;

    public DiscoverFeedLoadedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
