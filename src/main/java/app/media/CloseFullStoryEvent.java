package app.media;

/**
 * Asks the screen showing a full story to close it; the value is the out-animation to use (empty
 * for the screen's default).
 */
public class CloseFullStoryEvent {

    private final String value;

    public CloseFullStoryEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
