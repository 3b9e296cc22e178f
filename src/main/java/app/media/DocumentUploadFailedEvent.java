package app.media;

/**
 * Posted on the event bus with the document type of an upload that failed.
 */
public class DocumentUploadFailedEvent {
    private final int value;

    public DocumentUploadFailedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
