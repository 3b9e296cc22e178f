// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): the
// notifications of one upload, a config for each state.
package net.gotev.uploadservice.data;

public class UploadNotificationConfig {
    private final String notificationChannelId;
    private final boolean isRingToneEnabled;
    private final UploadNotificationStatusConfig progress;
    private final UploadNotificationStatusConfig success;
    private final UploadNotificationStatusConfig error;
    private final UploadNotificationStatusConfig cancelled;

    public UploadNotificationConfig(String notificationChannelId, boolean isRingToneEnabled,
            UploadNotificationStatusConfig progress, UploadNotificationStatusConfig success,
            UploadNotificationStatusConfig error, UploadNotificationStatusConfig cancelled) {
        this.notificationChannelId = notificationChannelId;
        this.isRingToneEnabled = isRingToneEnabled;
        this.progress = progress;
        this.success = success;
        this.error = error;
        this.cancelled = cancelled;
    }
}
