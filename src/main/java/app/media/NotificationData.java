package app.media;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * A posted notification waiting for its big image: the image URL (read back as the title), the
 * notification and its expanded views, the push id it belongs to (its channel) and the id it was
 * posted under.
 */
public class NotificationData {
    private final String title;
    private final Notification notification;
    private final RemoteViews remoteViews;
    private final String channel;
    private final int notificationId;

    public NotificationData(String title, Notification notification, RemoteViews remoteViews, String channel,
            int notificationId) {
        this.title = title;
        this.notification = notification;
        this.remoteViews = remoteViews;
        this.channel = channel;
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public Notification getNotification() {
        return notification;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getChannel() {
        return channel;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
