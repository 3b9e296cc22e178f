// Stand-in for Android Upload Service 4.x (net.gotev:uploadservice 4.x, not served here): how the
// notification of one upload state reads.
package net.gotev.uploadservice.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Holds how the notification for one upload state reads. The short constructor leaves the large
 * icon and click intent null, gives no buttons and sets clearOnAction to false.
 */
public class UploadNotificationStatusConfig {
    private final String title;
    private final String message;
    private final int iconResourceID;
    private final int iconColorInt;
    private final Bitmap largeIcon;
    private final PendingIntent clickIntent;
    private final ArrayList<UploadNotificationAction> actions;
    private final boolean clearOnAction;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorInt) {
        this(title, message, iconResourceID, iconColorInt, null, null, new ArrayList<>(), false);
    }

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorInt,
            Bitmap largeIcon, PendingIntent clickIntent, ArrayList<UploadNotificationAction> actions,
            boolean clearOnAction) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
        this.iconColorInt = iconColorInt;
        this.largeIcon = largeIcon;
        this.clickIntent = clickIntent;
        this.actions = actions;
        this.clearOnAction = clearOnAction;
    }
}
