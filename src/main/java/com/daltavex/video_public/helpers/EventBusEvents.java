package com.daltavex.video_public.helpers;

/**
 * Values carried by the app's EventBus events.
 */
public class EventBusEvents {

    /**
     * Three upload states; there is no value for a cancelled upload.
     */
    public enum UploadStatus {
        PROGRESS, COMPLETED, ERROR
    }
}
