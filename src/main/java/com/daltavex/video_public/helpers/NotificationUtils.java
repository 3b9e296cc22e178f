/*
 * Decides whether an incoming push record may be posted, then posts, enlarges, dismisses and
 * tracks it. The checks draw on system permission and channel state, user settings, event-type
 * rules and records held by RealmHelper. postNotification is the entry point for posting. It first
 * cancels the oldest notification when the active count has reached the configured limit. It then
 * either hands the record to a foreground service as JSON or builds a RemoteViews notification
 * through showNotification and buildNotification. When an image URL is present, BigImageTask loads
 * the bitmap off the main thread and reposts the notification under the same tag and int id. The
 * push id ties the pieces together: it is the group key, the source of every PendingIntent request
 * code, and the lookup key used by recordShown, dismissNotification and isHiddenNotification.
 */
package com.daltavex.video_public.helpers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.receivers.NotificationCancelBroadcastReceiver;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.media.RemoteConfigManager;
import app.media.PermissionUtils;
import app.media.UserDataHelper;
import app.media.FeedbackIntents;
import app.media.NotificationData;
import app.media.AppLogger;

/**
 * Helpers that decide whether a push is shown, then post, replace, track and cancel it. Every post
 * uses the tag "com.daltavex.video_public", and every stored record is keyed by its push id.
 */
public class NotificationUtils {
    /**
     * Returns false straight away when the app's notifications are switched off as a whole. Only
     * then is the single channel consulted, and only on API 26+, because older releases have no
     * channels.
     */
    public static boolean isChannelEnabled(@Nullable String id) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(
                MainApplication.getInstance().getApplicationContext());

        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }

        // Below API 26 the else branch repeats the app-wide check that has already passed, so that
        // branch always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(id)) {
                NotificationManager notificationManager1 = (NotificationManager) MainApplication.getInstance()
                        .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager1.getNotificationChannel(id);
                // A channel that does not exist yet counts as enabled
                return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
            // On API 26+ a null or empty id counts as disabled, while a non-empty id with no
            // channel behind it counts as enabled.
            return false;
        } else {
            return NotificationManagerCompat.from(MainApplication.getInstance().getApplicationContext())
                    .areNotificationsEnabled();
        }
    }

    /**
     * The argument is never read, so the result depends only on global state: runtime permission,
     * the system switch, and finally the in-app setting.
     */
    public static boolean canShowNotification(final NotificationReceived notificationReceived) {
        NotificationManager manager = (NotificationManager) MainApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // && binds tighter than ||, so this reads as (API 33+ and permission missing) or (manager
        // present and notifications off). A null manager skips the second test rather than failing
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !PermissionUtils.hasPermissions(Constants.notificationPermissions)
                || manager != null && !manager.areNotificationsEnabled()) {
            return false;
        }
        return MainApplication.getSettings().isNotificationEnabled();
    }

    /**
     * These predicates compare the event name case-insensitively, so "inbox_notification" also
     * matches. A null name yields false because equalsIgnoreCase on the literal accepts null.
     */
    public static boolean isInboxNotification(final String eventName) {
        return "INBOX_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isMessageNotification(final String eventName) {
        return "MESSAGE_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isPaymentNotification(final String eventName) {
        return "PAYMENT_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    /**
     * The private helpers below pair an event type with user or settings state. isDisplayable uses
     * each of them as one alternative reason to show a push.
     */
    private static boolean isAdBookingEligible(final NotificationReceived notificationReceived) {
        return isAdBookingNotification(notificationReceived.getEventName()) && MainApplication.getSettings().isAdBookingEnabled();
    }

    /**
     * A message push needs a login and a non-empty user id, but the id is not compared with the
     * current user.
     */
    private static boolean isMessageForUser(final NotificationReceived notificationReceived) {
        return isMessageNotification(notificationReceived.getEventName()) && UserDataHelper.isLoggedIn() && !TextUtils.isEmpty(notificationReceived.getUserId());
    }

    private static boolean isInboxForUser(final NotificationReceived notificationReceived) {
        return isInboxNotification(notificationReceived.getEventName()) && UserDataHelper.isLoggedIn();
    }

    /**
     * Payment and document-upload pushes must carry the current user's id, compared
     * case-insensitively. If the current id is null, equalsIgnoreCase returns false.
     */
    private static boolean isPaymentForUser(final NotificationReceived notificationReceived) {
        return isPaymentNotification(notificationReceived.getEventName()) && !TextUtils.isEmpty(notificationReceived.getUserId()) && notificationReceived.getUserId().equalsIgnoreCase(UserDataHelper.getUserId());
    }

    private static boolean isDocumentUploadForUser(final NotificationReceived notificationReceived) {
        return isDocumentUploadNotification(notificationReceived.getEventName()) && !TextUtils.isEmpty(notificationReceived.getUserId()) && notificationReceived.getUserId().equalsIgnoreCase(UserDataHelper.getUserId());
    }

    /**
     * Create-post eligibility depends on the event type alone, with no user or settings condition.
     */
    private static boolean isCreatePostEligible(final NotificationReceived notificationReceived) {
        return isCreatePostNotification(notificationReceived.getEventName());
    }

    /**
     * Runs three gates in order: a push id must exist, at least one targeting signal must be
     * present, and some text must be available. For example, push id "p1" with event
     * "chat_notification" and body "hi" passes. The same record with empty body and message body
     * fails at the last gate.
     */
    public static boolean isDisplayable(final NotificationReceived notificationReceived) {
        if (notificationReceived == null || TextUtils.isEmpty(notificationReceived.getPushId())) {
            return false;
        }
        // The alternatives are joined with ||, so evaluation stops at the first one that holds. A
        // non-empty tag, user or group id, key ref or card data qualifies a push on its own,
        // whatever its event type.
        boolean intendedForFeed = !TextUtils.isEmpty(notificationReceived.getTagId()) ||
                !TextUtils.isEmpty(notificationReceived.getUserId()) ||
                !TextUtils.isEmpty(notificationReceived.getGroupId()) ||
                isChatNotification(notificationReceived.getEventName()) ||
                isCreatePostEligible(notificationReceived) ||
                isMessageForUser(notificationReceived) ||
                isInboxForUser(notificationReceived) ||
                isAdBookingEligible(notificationReceived) ||
                isDocumentUploadForUser(notificationReceived) ||
                isPaymentForUser(notificationReceived) ||
                !TextUtils.isEmpty(notificationReceived.getKeyRef()) ||
                !TextUtils.isEmpty(notificationReceived.getCardData());
        if (!intendedForFeed) {
            return false;
        }

        // Either text field is enough. showNotification still reads only getBody, so a push
        // displayable through getMessageBody alone reaches it with the body that getBody returns.
        return !TextUtils.isEmpty(notificationReceived.getBody()) ||
                !TextUtils.isEmpty(notificationReceived.getMessageBody());
    }

    public static boolean isTagNotification(final String eventName) {
        return "TAG_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isGroupNotification(final String eventName) {
        return "GROUP_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isSocialNotification(final String eventName) {
        return "SOCIAL_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    /**
     * Returns true for every input, null included; nothing is read from the record.
     */
    public static boolean isAllowed(final NotificationReceived notificationReceived) {
        return true;
    }

    public static boolean isChatNotification(final String eventName) {
        return "CHAT_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isCreatePostNotification(final String eventName) {
        return "CREATE_POST_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isAdBookingNotification(final String eventName) {
        return "AD_BOOKING_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isDocumentUploadNotification(final String eventName) {
        return "DOCUMENT_UPLOAD_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isVideoUploadNotification(final String eventName) {
        return "VIDEO_UPLOAD_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    /**
     * A push with no tenant matches any install. Otherwise it must equal the full name of the
     * configured tenant, ignoring case.
     */
    public static boolean isTenantMatch(final NotificationReceived notification) {
        if (notification == null) {
            return false;
        }
        return TextUtils.isEmpty(notification.getTenant()) ||
                MainApplication.getSettings().getTenant().fullName().equalsIgnoreCase(notification.getTenant());
    }

    /**
     * A failed lookup, including one caused by a null notification, is logged and treated as not
     * shown. After one recordShown call the stored count is 1, so this returns true from then on.
     */
    public static boolean isAlreadyShown(final NotificationReceived notification) {
        NotificationReceived storedNotification = null;

        try {
            storedNotification = RealmHelper.getInstance().getNotificationByPushId(notification.getPushId());
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return storedNotification != null && storedNotification.getShownCount() > 0;
    }

    public static boolean isPushEdit(final NotificationReceived notification) {
        return "PUSH_EDIT".equalsIgnoreCase(notification.getEventName());
    }

    /**
     * forceShow null or true always shows. Only an explicit false defers to the read state of the
     * linked feed card.
     */
    public static boolean isEligibleToShow(final NotificationReceived notification) {
        if (notification.getForceShow() == null || notification.getForceShow()) {
            return true;
        }
        return !isCardRead(notification);
    }

    /**
     * A push is posted only if no stored record shows a positive shown count and it passes
     * isEligibleToShow. Example: shown count 0, forceShow false, card already read gives false.
     */
    public static boolean shouldNotify(final NotificationReceived notification) {
        return !isAlreadyShown(notification) && isEligibleToShow(notification);
    }

    /**
     * The dialog and button index are ignored; only the context is used to open the app's system
     * settings screen.
     */
    private static void openNotificationSettings(Context context, DialogInterface dialog, int which) {
        FeedbackIntents.openAppSettings(context);
    }

    private static void ignoreAlertCancel(DialogInterface dialog, int which) {
        // Ignored
    }

    /**
     * Returns IMPORTANCE_HIGH for any id, so both the "public" and the "Sticky" channel are
     * created at high importance.
     */
    private static int getChannelImportance(String channel) {
        return NotificationManager.IMPORTANCE_HIGH;
    }

    /**
     * The positive button leads to app settings. The negative button and the back button only
     * close the dialog. AlertDialog needs a context with a window, such as an Activity, to show.
     */
    public static void showNotificationSettingsAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(AppUtils.getLocalizedString(context, R.string.notif_alert_title))
                .setMessage(AppUtils.getLocalizedString(context, R.string.notif_alert_message))
                .setPositiveButton(AppUtils.getLocalizedString(context, R.string.notif_alert_settings),
                        (dialog, which) -> openNotificationSettings(context, dialog, which))
                .setNegativeButton(AppUtils.getLocalizedString(context, R.string.notif_alert_cancel),
                        (dialog, which) -> ignoreAlertCancel(dialog, which))
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Stores the push id as the notification id and increments the shown count. This is what later
     * makes isAlreadyShown true and gives dismissNotification an id to cancel. Failures are
     * logged, not thrown, so the count can stay unsaved.
     */
    public static void recordShown(final NotificationReceived notification) {
        try {
            notification.setNotificationId(notificationIdFor(notification));
            notification.setShownCount(notification.getShownCount() + 1);
            RealmHelper.getInstance().saveNotification(notification);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Cancels every visible push stored under the key except the current one, skipping empty ids.
     * A failure inside getVisiblePushIds is not caught here and reaches the caller.
     */
    public static void dismissOtherNotifications(final Context context, final String key, final String currentPushId) {
        for (String pushId : RealmHelper.getInstance().getVisiblePushIds(key)) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(currentPushId)) {
                dismissNotification(context, pushId);
            }
        }
    }

    /**
     * Returns silently when there is no record, when the record is marked not visible (a null flag
     * counts as visible), or when it has no notification id. Otherwise it cancels the
     * notification, stops its service and logs the deletion.
     */
    public static void dismissNotification(final Context context, final String pushId) {
        try {
            NotificationReceived record = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (record == null || !AppUtils.firstNonNull(record.getVisible(), true) ||
                    TextUtils.isEmpty(record.getNotificationId())) {
                return;
            }

            String tag = AppUtils.firstNonNull(record.getNotificationTag(),
                    "com.daltavex.video_public");
            // recordShown stores the push id as the notification id, so this equals requestCodeFor
            // for the same push. The cancel only hits a posting whose int id is that hash.
            int notificationId = record.getNotificationId().hashCode();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(tag, notificationId);
            // The persistent flag is read from the store so the service knows whether the push
            // belonged to its sticky flow.
            AppUtils.stopNotificationService(context, pushId,
                    RealmHelper.getInstance().isNotificationPersistent(pushId));

            // The in-app notification setting is passed as the sound argument of the deletion
            // event.
            Boolean sound = MainApplication.getSettings().isNotificationEnabled();
            AnalyticsLogger.logNotificationDeleted(record.getKeyRef(),
                    record.getBody(), sound, record.getEventName(), record.getUserId(), record.getLocationCode());
        } catch (Exception e) {
            Log.e("NotificationUtils", "Error in dismiss notification");
            AppLogger.logException(e);
        }
    }

    /**
     * Push edits skip the capacity check and keep their own persistence choice. Other pushes first
     * make room, then go sticky whenever the sticky setting is on. Every non-sticky path calls
     * showNotification with analytics on and PRIORITY_DEFAULT.
     */
    public static void postNotification(final Context context, final NotificationReceived notification,
                                         int androidNotificationId, final String source) {
        if (isPushEdit(notification)) {
            if (notification.isPersistent()) {
                notification.setPersistent(true);
                startPersistentService(context, notification, androidNotificationId, source);
            } else {
                showNotification(context, notification, androidNotificationId, source, true,Notification.PRIORITY_DEFAULT);
            }
        } else {
            // One slot is freed per post. For example, with a limit of 5 and 5 active, the oldest
            // is cancelled and the new post brings the count back to 5.
            if (!hasNotificationCapacity())
                cancelOldestNotification();
            if (MainApplication.getSettings().isStickyNotificationEnabled()) {
                notification.setPersistent(true);
                startPersistentService(context, notification, androidNotificationId, source);
            } else {
                showNotification(context, notification, androidNotificationId, source, true,Notification.PRIORITY_DEFAULT);
            }
        }
    }

    /**
     * Blocks until Glide has the bitmap, which is why BigImageTask calls it from doInBackground.
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so the image is loaded at its source size.
     */
    @TargetApi(16)
    public static boolean loadBigImage(final Context context, final Notification notification,
                                       final RemoteViews toRemoteViews, final String imageUrl) {
        try {
            Bitmap bitmap = com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .submit()
                    .get();
            toRemoteViews.setImageViewBitmap(R.id.news_image, bitmap);
            // Mutates the Notification passed in, so the caller must repost that same object for
            // the expanded view to appear.
            notification.bigContentView = toRemoteViews;
            return true;
        } catch (Exception e) {
            // Any load or view failure is logged and gives false, and bigContentView is left
            // untouched.
            AppLogger.logException(e);
        }

        return false;
    }

    /**
     * Builds the collapsed view from the record, posts it at once, then, if an image URL exists,
     * queues a second posting with an expanded view. The whole body sits in one try, so any
     * exception is logged and the steps after the failing one are skipped. For example, a null
     * body reaching body.length() stops the work there.
     */
    public static void showNotification(Context context, NotificationReceived notification,
                                         int androidNotificationId, String source, boolean shouldFireAnalytics,int priority) {
        try {
            String keyRef = notification.getKeyRef();
            String title = notification.getTitle();
            String body = notification.getBody();
            String imageUrl = notification.getImageUrl();
            long time = System.currentTimeMillis();
            String stripTitle = Html.fromHtml(title).toString();
            // When the inshorts style is off, the HTML-stripped title replaces inshortsTitle. From
            // here on that variable holds the displayed title in both modes.
            boolean shouldUseInshorts = MainApplication.getSettings().isInshortsStyle();
            String inshortsTitle = notification.getInshortsTitle();
            if (!shouldUseInshorts) {
                inshortsTitle = stripTitle;
            }
            // The push's own time, formatted for 12-hour display, is what appears in the layouts.
            // The builder's "when" uses the current clock instead.
            String time1 = AppUtils.formatTime12h(notification.getTime());
            String notificationId = notification.getPushId();
            RemoteViews contentView;
            if (NotificationUtils.isChatNotification(notification.getEventName())) {
                // API 31+ or the preview codename "S" selects the android12 layouts. These set no
                // time text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || "S".equals(Build.VERSION.CODENAME)) {
                    contentView = new RemoteViews(context.getPackageName(), R.layout.notification_chat_style_andorid12);
                    if (!TextUtils.isEmpty(inshortsTitle))
                        contentView.setTextViewText(R.id.notification_title, inshortsTitle);
                    contentView.setTextViewText(R.id.notification_sub_title, body);
                } else {
                    contentView = new RemoteViews(context.getPackageName(), R.layout.notification_chat_style);
                    if (!TextUtils.isEmpty(inshortsTitle))
                        contentView.setTextViewText(R.id.notification_title, inshortsTitle);
                    contentView.setTextViewText(R.id.notification_sub_title, body);
                    contentView.setTextViewText(R.id.notification_time, time1);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || "S".equals(Build.VERSION.CODENAME)) {
                    contentView = new RemoteViews(context.getPackageName(), R.layout.notification_style_android12);
                    contentView.setTextViewText(R.id.notification_title, body);
                    // Bodies longer than 130 characters drop to 12sp. A 131-character body
                    // shrinks, while a 130-character body keeps the layout's size.
                    if (body.length() > 130) {
                        contentView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    }
                } else {
                    contentView = new RemoteViews(context.getPackageName(), R.layout.notification_style);
                    contentView.setTextViewText(R.id.notification_title, body);
                    contentView.setTextViewText(R.id.notification_time, time1);
                    if (body.length() > 130) {
                        contentView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    }
                }
            }
            // Both intents take the push id's hash as request code, so each push gets its own open
            // and delete intents.
            PendingIntent contentIntent = createOpenIntent(context, notification);
            PendingIntent deleteIntent = createCancelIntent(context, notification);
            // The launcher icon goes with the inshorts style; otherwise the dedicated notification
            // icon is used.
            int icon = shouldUseInshorts ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon;

            // ongoing is false here, so the "public" channel is used. The record's priority goes
            // to setPriority, while this method's priority argument lands in buildNotification's
            // last parameter, which feeds setGroupAlertBehavior.
            NotificationCompat.Builder builder = NotificationUtils.buildNotification(context, icon, inshortsTitle, body, time, contentIntent, deleteIntent, contentView, notificationId, false, notification.getPriority(), priority);
            Notification notification1 = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A later notify with the same tag and int id replaces this posting. That is how
            // BigImageTask swaps in the image version.
            manager.notify("com.daltavex.video_public", androidNotificationId, notification1);

            // The expanded layout shows the body and time. The time is cleared on API 31+, and
            // bodies over 70 characters drop to 14sp.
            if (!TextUtils.isEmpty(imageUrl)) {
                int currentApiVersion = Build.VERSION.SDK_INT;
                RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_style);
                contentViews.setTextViewText(R.id.notification_title, body);
                contentViews.setTextViewText(R.id.notification_time, time1);
                if (currentApiVersion >= Build.VERSION_CODES.S || "S".equals(Build.VERSION.CODENAME)) {
                    contentViews.setTextViewText(R.id.notification_time, "");
                }
                if (body.length() > 70) {
                    contentViews.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }
                // With only-alert-once set, the repost from BigImageTask updates the shown
                // notification without sounding or vibrating again.
                builder.setOnlyAlertOnce(true);
                Notification bigNotification = builder.build();
                NotificationData data = new NotificationData(imageUrl, bigNotification, contentViews, notificationId, androidNotificationId);
                new BigImageTask(data).execute();
            }

            // Analytics reference the original card id when there is one, otherwise the key ref.
            String ref = !TextUtils.isEmpty(notification.getOriginalCardId()) ? notification.getOriginalCardId() : keyRef;
            // postNotification always passes true, so analytics fire on every post made through
            // it.
            if (shouldFireAnalytics) {
                AnalyticsLogger.logNotificationShown(ref, body, MainApplication.getSettings().isNotificationEnabled(),
                        source, notification.getEventName(), notification.getUserId(), notification.getLocationCode());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Uses String.hashCode of the push id, so equal ids give equal codes; for example, "abc" gives
     * 96354. A null push id makes hashCode throw.
     */
    public static int requestCodeFor(final NotificationReceived notification) {
        return notificationIdFor(notification).hashCode();
    }

    public static String notificationIdFor(final NotificationReceived notification) {
        return notification.getPushId();
    }

    /**
     * Makes sure the target channel exists before the builder references it, because on API 26+ a
     * post to a missing channel is not shown. It returns a builder rather than a Notification, so
     * callers can rebuild it after changing flags.
     */
    public static NotificationCompat.Builder buildNotification(Context context,
                                                           int smallIcon,
                                                           String title,
                                                           String body,
                                                           long time,
                                                           PendingIntent contentIntent,
                                                           PendingIntent deleteIntent,
                                                           RemoteViews contentView,
                                                           String pushId, boolean ongoing,int priority,int notificationVisibilityPublic) {

        final String CHANNEL_ID = "public";
        final String CHANNEL_ID_STICKY = "Sticky";
        // Channel creation mirrors the selection below. The "Sticky" channel is created and used
        // only when the sticky setting is on and ongoing is true.
        if (MainApplication.getSettings().isStickyNotificationEnabled()) {
            if (ongoing)
                ensureChannel(context, CHANNEL_ID_STICKY, CHANNEL_ID_STICKY);
            else
                ensureChannel(context, CHANNEL_ID, "Public");
        }else{
            ensureChannel(context, CHANNEL_ID, "Public");
        }
        String channelIDToUse = CHANNEL_ID;
        if (MainApplication.getSettings().isStickyNotificationEnabled() && ongoing)
            channelIDToUse = CHANNEL_ID_STICKY;
        // Priorities outside -2..2 fall back to 1
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelIDToUse)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(body)
                .setContent(contentView)
                .setAutoCancel(true)
                .setWhen(time)
                .setOngoing(false)
                .setOnlyAlertOnce(!ongoing)
                .setGroup(pushId)
                .setGroupSummary(true).setGroupAlertBehavior(notificationVisibilityPublic)
                .setVisibility(1).setPriority(priority >= -2 && priority <= 2 ? priority : 1)
                .setColor(ActivityUtils.getColorSafe(context, MainApplication.getSettings().isInshortsStyle()
                        ? R.color.transparent : R.color.notification_icon_foreground))
                .setDefaults(Color.WHITE)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent);
        return builder;
    }

    /**
     * Does nothing below API 26 or without a manager. A new channel gets the importance from
     * getChannelImportance, a badge, vibration and a fixed description.
     */
    public static void ensureChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        NotificationChannel ch = nm.getNotificationChannel(channelId);
        if (ch == null) {
            int importance = getChannelImportance(channelId);
            ch = new NotificationChannel(channelId, channelName, importance);

            ch.setShowBadge(true);
            ch.enableVibration(true);
            ch.setDescription("Notifications for video upload service");
            nm.createNotificationChannel(ch);
        } else if (!TextUtils.equals(ch.getName(), channelName)) {
            ch.setName(channelName);
            nm.createNotificationChannel(ch);
        }
    }

    /**
     * The delete intent targets NotificationCancelBroadcastReceiver, carrying the push id when
     * present.
     */
    public static PendingIntent createCancelIntent(Context context, final NotificationReceived notification) {
        Intent deleteIntent = new Intent(context, NotificationCancelBroadcastReceiver.class);
        deleteIntent.setAction("com.daltavex.NOTIFICATION_CANCELLED");
        if (!TextUtils.isEmpty(notification.getPushId()))
            deleteIntent.putExtra("push_id", notification.getPushId());
        int requestCode = requestCodeFor(notification);
        // Without FLAG_UPDATE_CURRENT, an existing matching intent with the same request code is
        // returned with its first extras. For the same push those extras carry the same id.
        return PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, deleteIntent, AppUtils.addFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Opens HomeActivity with CLEAR_TOP, so an existing instance is brought forward and the
     * activities above it are removed. Each extra is added only when non-empty, and is_persistent
     * only when true.
     */
    public static PendingIntent createOpenIntent(final Context context, final NotificationReceived notification) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction("com.daltavex.NOTIFICATION_OPENED");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(notification.getKeyRef()))
            intent.putExtra("key_ref", notification.getKeyRef());
        if (!TextUtils.isEmpty(notification.getHeaderId()))
            intent.putExtra("header_id", notification.getHeaderId());
        if (!TextUtils.isEmpty(notification.getCardData()))
            intent.putExtra("card_data", notification.getCardData());
        if (!TextUtils.isEmpty(notification.getTitle()))
            intent.putExtra("title", notification.getTitle());
        if (!TextUtils.isEmpty(notification.getPushId()))
            intent.putExtra("push_id", notification.getPushId());
        if (!TextUtils.isEmpty(notification.getEventName()))
            intent.putExtra("event_name", notification.getEventName());
        if (notification.isPersistent())
            intent.putExtra("is_persistent", notification.isPersistent());
        int requestCode = requestCodeFor(notification);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent for the same push, so a
        // repost opens with the newest data.
        return PendingIntent.getActivity(context.getApplicationContext(), requestCode, intent, AppUtils.addFlagImmutable(PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Returns false for a null record, an empty key ref, or a card not in the feed. Otherwise it
     * returns true when the stored card is read or marked to read later.
     */
    public static boolean isCardRead(final NotificationReceived notification) {
        if (notification == null || TextUtils.isEmpty(notification.getKeyRef()) ||
                !RealmHelper.getInstance().isCardInFeed(notification.getKeyRef())) {
            return false;
        }

        GenericCard card = RealmHelper.getInstance().getFeedCard(notification.getKeyRef());
        return card != null && (card.isMarkReadLater() || card.isRead());
    }

    /**
     * The record travels to PublicNotificationService as Gson JSON. A source equal to POLL,
     * ignoring case, maps to POLL_STICKY and anything else to GCM_STICKY; a null source throws. On
     * API 26+ the started service must call startForeground shortly after starting.
     */
    public static void startPersistentService(final Context context,
                                              final NotificationReceived notification, int androidNotificationId,
                                              final String source) {
        Intent intent = new Intent(context, PublicNotificationService.class);
        intent.putExtra("notification_received_object", new com.google.gson.Gson().toJson(notification));
        intent.putExtra("source", (source.equalsIgnoreCase(Constants.NotificationSource.POLL.toString())
                ? Constants.NotificationSource.POLL_STICKY.toString()
                : Constants.NotificationSource.GCM_STICKY.toString()));
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Compares the app's active notification count with the configured maximum. For example, with
     * a limit of 10, nine active gives true and ten gives false. Any exception counts as room
     * available.
     */
    private static boolean hasNotificationCapacity() {
        try {
            int amountThreshold = MainApplication.getSettings().getMaxActiveNotifications();
            int amount = 0;
            NotificationManager manager = (NotificationManager)
                    MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

            StatusBarNotification[] notifications = manager.getActiveNotifications();
            if (notifications != null)
                amount = notifications.length;
            return amount < amountThreshold;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Sorts the active notifications by post time, oldest first, and cancels the first using its
     * own tag and id, so notifications posted under other tags are covered too. Failures are
     * logged and nothing is cancelled.
     */
    private static void cancelOldestNotification() {
        try {
            NotificationManager manager = (NotificationManager)
                    MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] notifications = manager.getActiveNotifications();

            if (notifications != null && notifications.length > 0) {
                Arrays.sort(notifications, new Comparator<StatusBarNotification>() {
                    @Override
                    public int compare(StatusBarNotification o1, StatusBarNotification o2) {
                        // The comparator returns the sign of the long difference rather than
                        // casting it to int, which could overflow and flip the order.
                        long diff = o1.getPostTime() - o2.getPostTime();
                        if (diff < 0)
                            return -1;
                        else if (diff > 0)
                            return 1;
                        return 0;
                    }
                });

                StatusBarNotification oldest = notifications[0];
                manager.cancel(oldest.getTag(), oldest.getId());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True only when a stored record exists, NotificationReceived.isNull is false for it, and its
     * visible flag is explicitly false. A null flag counts as visible.
     */
    public static boolean isHiddenNotification(final String pushId) {
        NotificationReceived notification = RealmHelper.getInstance().getNotificationByPushId(pushId);
        return notification != null && !NotificationReceived.isNull(notification) &&
                !AppUtils.firstNonNull(notification.getVisible(), true);
    }

    /**
     * Returns early for an empty key ref, or when the card is already in the feed and forceSave is
     * false. Otherwise it writes a hidden feed-tab card with fixed default values.
     */
    public static void saveCardToFeed(final String keyRef, final long createdAt,
                                       final String cardTenant, final String cardTitle,
                                       final String cardType,
                                       final boolean forceSave) {

        if (TextUtils.isEmpty(keyRef) || (!forceSave && RealmHelper.getInstance().isCardInFeed(keyRef))) {
            return;
        }

        GenericCard card = new GenericCard();
        card.setId(keyRef);
        card.setCreatedAt(createdAt);
        card.setTenant(cardTenant);
        card.setTitle(cardTitle);
        card.setVersion(-1);
        card.setBucket(0);
        card.setUid();
        // The rank is one past the last absolute rank, so a last rank of 41 gives 42.
        card.setAbsoluteRank(RemoteConfigManager.getInstance().getLastAbsoluteRank() + 1);
        card.setShowCard(false);
        card.setFeedId(Constants.CategoryTab.FEED_TAB.toString());
        card.setUid();
        card.setPriorityScore(0);
        card.setRead(false);
        card.setMarkReadLater(false);
        card.setShare(0);
        // The hash is taken from the uid set above, so it has to come after setUid.
        card.setUidHash(card.getUid().hashCode());
        card.setLike(false);
        card.setFollowing(false);
        card.setGroupFollowing(false);
        card.setShareCount(-1);
        card.setViewCount(-1);
        card.setUserPost(false);
        card.setLikeCount(-20);
        card.setCommentCount(0);
        card.setDisableShare(true);
        card.setState("");
        card.setParentState("");
        card.setStateText("");
        card.setReplyCount(0);
        card.setReplyOffset("");

        // A new card's ratio is at most 0 here, so 1.15 is applied unless GenericCard sets a
        // positive default.
        if (card.getHwRatio() <= 0D) {
            card.setHwRatio(1.15f);
        }

        // An empty type falls back to VIDEO_CARD.
        if (TextUtils.isEmpty(cardType)) {
            card.setType(Constants.CardType.VIDEO_CARD.toString());
        } else {
            card.setType(cardType);
        }

        ArrayList<GenericCard> cards = new ArrayList<>();
        cards.add(card);

        // saveCards takes a list, so the single card is wrapped in one.
        RealmHelper.getInstance().saveCards(cards);
    }

    /**
     * Same as saveCardToFeed with the type fixed to VIDEO_CARD.
     */
    public static void saveVideoCard(final String keyRef, final long createdAt,
                                     final String cardTenant, final String cardTitle,
                                     final boolean forceSave) {
        saveCardToFeed(keyRef, createdAt, cardTenant, cardTitle, Constants.CardType.VIDEO_CARD.toString(), forceSave);
    }

    public static class BigImageTask extends AsyncTask<Void, Void, Boolean> {
        private final NotificationData payload;

        public BigImageTask(NotificationData payload) {
            this.payload = payload;
        }

        @Override
        protected Boolean doInBackground(final Void... voids) {
            return loadBigImage(MainApplication.getInstance().getApplicationContext(), payload.getNotification(),
                    payload.getRemoteViews(), payload.getTitle());
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // loadBigImage returns a primitive boolean, so success is never null when unboxed
            // here.
            if (success) {
                try {
                    // Re-checking the stored record keeps a push that was hidden during the
                    // download from being posted again.
                    boolean isHidden = NotificationUtils.isHiddenNotification(payload.getChannel());
                    NotificationManager manager = (NotificationManager) MainApplication.getInstance().getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    if (success & !isHidden) {
                        manager.notify("com.daltavex.video_public", payload.getNotificationId(),
                                payload.getNotification());
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
    }
}
