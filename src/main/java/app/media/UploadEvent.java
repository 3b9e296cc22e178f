package app.media;

/**
 * Posted (sticky) when an upload starts: its id, the local media and thumbnail paths, and whether
 * it is a reply.
 */
public class UploadEvent {
    private final String id;
    private final String filePath;
    private final String thumbnailUrl;
    private final boolean reply;

    public UploadEvent(String id, String filePath, String thumbnailUrl, boolean reply) {
        this.id = id;
        this.filePath = filePath;
        this.thumbnailUrl = thumbnailUrl;
        this.reply = reply;
    }

    public String getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isReply() {
        return reply;
    }
}
