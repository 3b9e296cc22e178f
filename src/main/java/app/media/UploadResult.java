/*
 * Bundles an upload id with its EventBusEvents.UploadStatus and an int progress. The constructor
 * stores each one and its getter returns it as given.
 */
package app.media;

import com.daltavex.video_public.helpers.EventBusEvents;

public class UploadResult {
    private EventBusEvents.UploadStatus status;
    int progress;
    private String id;

    public UploadResult(String id, EventBusEvents.UploadStatus status, int progress) {
        this.progress = progress;
        this.status = status;
        this.id = id;
    }

    public int getProgress() {
        return progress;
    }

    public EventBusEvents.UploadStatus getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }
}
