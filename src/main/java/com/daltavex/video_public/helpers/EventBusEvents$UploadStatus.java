package com.daltavex.video_public.helpers;

/**
 * Three upload states; there is no value for a cancelled upload.
 */
public enum EventBusEvents$UploadStatus {
    PROGRESS, COMPLETED, ERROR
}
