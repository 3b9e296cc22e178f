// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): a button
// of an upload notification.
package net.gotev.uploadservice.data;

import android.app.PendingIntent;

public class UploadNotificationAction {
    private final int icon;
    private final CharSequence title;
    private final PendingIntent intent;

    public UploadNotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
