/*
 * Started service that turns a push payload into an ongoing foreground notification.
 * onStartCommand registers with EventBus, decodes the JSON extra with Gson and calls
 * showNotification. showNotification demotes the previous push, fills reusable RemoteViews and
 * replaces the foreground notification under one fixed id. When the push has a picture it posts a
 * NotificationData event; loadImage receives it on a background thread, loads the big image and
 * re-issues the notification under the same id. lastPushId and the three RemoteViews persist
 * across pushes for the life of the service.
 */
package com.daltavex.video_public.helpers;

import org.greenrobot.eventbus.EventBus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.NotificationReceived;

import app.media.AppLogger;
import app.media.NotificationData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicNotificationService extends Service{
    /**
     * Shared id for the foreground notification and the image update, so each new push replaces
     * the previous one on screen.
     */
    public static int notificationId = 682929;
    RemoteViews compactViews;
    RemoteViews expandedViews;
    RemoteViews chatViews;
    /**
     * Push id of the notification now in the foreground; the next push reads it to demote that
     * notification.
     */
    private String lastPushId;
    private String pushId;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * The whole body is wrapped so any failure is logged and the service keeps running.
     */
    private void showNotification(final Context context, NotificationReceived data, String notificationSource) {
        try {
            // Unless this push edits an existing one, the previous foreground push is marked
            // non-persistent both in memory and in the Realm store. If that push is still visible,
            // it is re-shown as a normal notification and stays in the tray after the new push
            // takes the foreground slot.
            if (!NotificationUtils.isPushEdit(data) && !TextUtils.isEmpty(lastPushId)) {
                NotificationReceived existingNotification = RealmHelper.getInstance().getNotificationByPushId(lastPushId);
                if (existingNotification != null) {
                    existingNotification.setPersistent(false);
                    RealmHelper.getInstance().setNotificationPersistent(existingNotification.getPushId(), false);
                }

                if (existingNotification != null && existingNotification.getVisible()) {
                    NotificationUtils.showNotification(
                            MainApplication.getInstance().getApplicationContext(),
                            existingNotification,
                            NotificationUtils.requestCodeFor(existingNotification),
                            Constants.NotificationSource.GCM.toString(),
                            false,
                            2);
                }
            }

            String cardId = data.getKeyRef();
            String contentTitle = data.getTitle();
            String contentText = data.getBody();
            String pictureUrl = data.getImageUrl();
            long when = System.currentTimeMillis();
            // Strips HTML markup from the title for the plain-text notification fields.
            String cardTitle = Html.fromHtml(contentTitle).toString();
            String time = AppUtils.formatTime12h(when);

            pushId = data.getPushId();
            // Recorded before building, so the next push demotes this one.
            lastPushId = pushId;

            // Chat events use the chat layout with title, subtitle and time; other events use the
            // compact layout, which puts the body in the title slot.
            if (NotificationUtils.isChatNotification(data.getEventName())) {
                if (chatViews == null) {
                    chatViews = new RemoteViews(context.getPackageName(), R.layout.notification_chat_style);
                }

                if (!TextUtils.isEmpty(cardTitle)) {
                    chatViews.setTextViewText(R.id.notification_title, cardTitle);
                }

                chatViews.setTextViewText(R.id.notification_sub_title, contentText);
                chatViews.setTextViewText(R.id.notification_time, time);
            } else {
                if (compactViews == null) {
                    compactViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
                }

                compactViews.setTextViewText(R.id.notification_title, contentText);
                compactViews.setTextViewText(R.id.notification_time, time);

                // A body longer than 130 characters gets a 12sp title so more text fits; a
                // 130-character body keeps the layout's size.
                if (contentText.length() > 130) {
                    compactViews.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 12.0f);
                }
            }

            PendingIntent pendingIntentNotification = NotificationUtils.createOpenIntent(context, data);
            PendingIntent pendingIntentCancel = NotificationUtils.createCancelIntent(context, data);
            NotificationCompat.Builder builder;
            int icon = R.drawable.ic_public_app_notification_icon;
            if (MainApplication.getAppSettings().useLauncherNotificationIcon()) {
                icon = R.drawable.ic_launcher;
            }
            builder = NotificationUtils.buildNotification(context, icon, cardTitle, contentText, when, pendingIntentNotification, pendingIntentCancel, NotificationUtils.isChatNotification(data.getEventName()) ? chatViews : compactViews, pushId, true, data.getPriority(), 0);
            // Ongoing and not auto-cancelled, so the user cannot swipe the notification away and
            // tapping it does not remove it.
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            notification = builder.build();
            this.startForeground(notificationId, notification);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!TextUtils.isEmpty(pictureUrl)) {
                if (expandedViews == null) {
                    expandedViews = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_style);
                }

                expandedViews.setTextViewText(R.id.notification_title, contentText);
                expandedViews.setTextViewText(R.id.notification_time, time);
                // Rebuilt with alert-once, so re-posting it with the picture does not sound or
                // vibrate a second time.
                builder.setOnlyAlertOnce(true);
                Notification notification = builder.build();
                NotificationData notificationData;
                notificationData = new NotificationData(pictureUrl, notification, expandedViews, pushId, notificationId);
                EventBus.getDefault().post(notificationData);
            }
            // Logs the original card id when present, otherwise the key reference.
            AnalyticsLogger.logNotificationShown(!TextUtils.isEmpty(data.getOriginalCardId()) ? data.getOriginalCardId() : cardId, contentText,
                    MainApplication.getAppSettings().isNotificationEnabled(), notificationSource, data.getEventName(), data.getUserId(), data.getLocationCode());
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }


    /**
     * Runs on an EventBus background thread because it loads an image. The notification is
     * re-posted only if the image loaded and the channel is not a hidden one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadImage(NotificationData data) {
        boolean gotBigImage;
        boolean isHiddenNotification;

        gotBigImage = NotificationUtils.loadBigImage(
                MainApplication.getInstance().getApplicationContext(),
                data.getNotification(),
                data.getRemoteViews(),
                data.getTitle());

        isHiddenNotification = NotificationUtils.isHiddenNotification(data.getChannel());

        NotificationManager notificationManager = (NotificationManager) MainApplication
                .getInstance()
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (gotBigImage & !isHiddenNotification) {
            notificationManager.notify(data.getNotificationId(), data.getNotification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to a destroyed service.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries nothing to show, and START_NOT_STICKY keeps the system from
        // restarting the service for it.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Registered before showing, so the picture event posted during showNotification reaches
        // loadImage.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        String jsonNotification = intent.getStringExtra("notification_received_object");
        String source = intent.getStringExtra("source");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        NotificationReceived notificationRecieved = gson.fromJson(jsonNotification, NotificationReceived.class);
        showNotification(this, notificationRecieved, source);
        // Asks the system to redeliver this intent if the process is killed before the service
        // stops.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
