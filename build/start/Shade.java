package start;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The start host's notification shade: Robolectric's NotificationManager, which keeps what is shown
 * in an unordered map, and beside it each notification in the order it was posted (an update of a
 * shown one is posted again), for the start to print and open.
 */
@Implements(NotificationManager.class)
public class Shade extends ShadowNotificationManager {
    /** A posted notification: its tag and id, as the app posted it. */
    static class Posted {
        final String tag;
        final int id;
        final Notification notification;

        Posted(String tag, int id, Notification notification) {
            this.tag = tag;
            this.id = id;
            this.notification = notification;
        }
    }

    static final List<Posted> posted = new ArrayList<>();

    @Override
    @Implementation
    protected void notify(String tag, int id, Notification notification) {
        super.notify(tag, id, notification);
        synchronized (posted) {
            posted.add(new Posted(tag, id, notification));
        }
    }
}
