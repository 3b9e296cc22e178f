package app.media;

/**
 * Posted on the event bus with the document type of an upload that failed.
 */
public class IntHolder2 {
    private final int value;

    public IntHolder2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
