package app.media;

/**
 * Posted (sticky) when a document upload failed and can be retried: the document type.
 */
public class RetryUploadEvent {
    private final int documentType;

    public RetryUploadEvent(int documentType) {
        this.documentType = documentType;
    }
}
