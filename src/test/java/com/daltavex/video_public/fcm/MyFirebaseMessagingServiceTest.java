/*
 * Robolectric tests that feed RemoteMessages built by push() straight into onMessageReceived of a
 * service created in setUp. Posted notifications are read through the shadow NotificationManager.
 * setUp points API_BASE_URL at a local MockWebServer and grants POST_NOTIFICATIONS before the
 * service is built, and tearDown shuts the server. The tests cover a repeated push, an empty body,
 * notifications turned off, and a chat push's text reaching the ongoing notification of
 * PublicNotificationService.
 */
package com.daltavex.video_public.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.PublicNotificationService;
import com.daltavex.video_public.helpers.RealmHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push from FCM becomes a notification, once. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final MockWebServer server = new MockWebServer();
    private MyFirebaseMessagingService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // the service fetches the pushed card; it goes to a local server, which answers nothing
        server.start();
        MainApplication app = MainApplication.getInstance();
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        // Granted on the application so the service can post where the platform requires this
        // runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Defaults event_name to NEWS_NOTIFICATION.
     */
    private static RemoteMessage push(String pushId, String body) {
        return push(pushId, body, "NEWS_NOTIFICATION");
    }

    /**
     * Builds a data-only message: "p-1" gives push_id "p-1", key_ref "card-p-1" and message id
     * "p-1". The tenant comes from the current settings, so it matches the app's own tenant.
     */
    private static RemoteMessage push(String pushId, String body, String eventName) {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", pushId);
        data.put("key_ref", "card-" + pushId);
        data.put("title", "Local news");
        data.put("body", body);
        data.put("event_name", eventName);
        data.put("tenant", MainApplication.getSettings().getTenant().fullName());
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(pushId).setData(data).build();
    }

    @Test
    public void pushIsShownOnceAndRemembered() {
        service.onMessageReceived(push("p-1", "Road closed near the market"));

        // One notification is posted, tagged with the package name.
        assertEquals(1, notifications.size());
        assertEquals("com.daltavex.video_public", manager.getActiveNotifications()[0].getTag());
        // The shown count is stored in Realm under the push_id.
        assertTrue(RealmHelper.getInstance().getNotificationByPushId("p-1").getShownCount() > 0);

        // A second delivery of the same push id leaves the count at one.
        service.onMessageReceived(push("p-1", "Road closed near the market"));
        assertEquals(1, notifications.size());
    }

    @Test
    public void pushWithoutBodyOrWithNotificationsOffIsNotShown() {
        // The empty-body push arrives while notifications are still on, so the body alone
        // suppresses it. The second push is then suppressed by the setting alone.
        service.onMessageReceived(push("p-2", ""));
        MainApplication.getSettings().setNotificationsEnabled(false);
        service.onMessageReceived(push("p-3", "Water supply cut tomorrow"));

        assertEquals(0, notifications.size());
    }

    @Test
    public void aChatPushOnTheOngoingNotificationShowsThatChatsText() {
        MainApplication app = MainApplication.getInstance();
        // With this flag on, pushes start PublicNotificationService. Robolectric only records
        // started services, so the loop below replays their intents by hand.
        MainApplication.getSettings().setShouldStartPublicNotificationService(true);
        service.onMessageReceived(push("p-4", "Road closed near the market"));
        service.onMessageReceived(push("p-5", "Are you at the market?", "CHAT_NOTIFICATION"));

        PublicNotificationService ongoing = Robolectric.buildService(PublicNotificationService.class).create().get();
        Intent started;
        // Drains every recorded start. Only intents naming PublicNotificationService reach
        // onStartCommand, in the order they were started.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (PublicNotificationService.class.getName().equals(started.getComponent().getClassName())) {
                ongoing.onStartCommand(started, 0, 1);
            }
        }
        Notification shown = shadowOf(ongoing).getLastForegroundNotification();
        // Inflates the RemoteViews into a FrameLayout to read the subtitle. The later chat push's
        // body must replace the earlier news text.
        TextView text = shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_sub_title);
        assertEquals("Are you at the market?", text.getText().toString());
    }
}
