/*
 * Plain value object describing one upload: local file path, media type, upload id, parent id and
 * whether it is a reply. Every field is set once by the constructor and read through getters, and
 * nothing in the class changes them afterwards.
 */
package app.media;

public class UploadRequest2 {
    private String filePath;
    private int mediaType;
    private String uploadId;

    private String parentId;
    private boolean reply;

    public UploadRequest2(String filePath, int mediaType, String uploadId, String parentId, boolean reply) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.uploadId = uploadId;
        this.parentId = parentId;
        this.reply = reply;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isReply() {
        return reply;
    }
}
