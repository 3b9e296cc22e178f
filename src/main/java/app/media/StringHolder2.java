package app.media;

/**
 * Asks the screen showing a full story to close it; the value is the out-animation to use (empty
 * for the screen's default).
 */
public class StringHolder2 {

    private final String value;

    public StringHolder2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
