package com.daltavex.video_public.lib.downloader;

/**
 * Where a file download stands: waiting its turn, running, cancelled, failed, or unknown to the
 * downloader (never started, or already forgotten).
 */
public enum DownloadStatus {
    QUEUED,
    RUNNING,
    CANCELLED,
    ERROR,
    UNKNOWN
}
