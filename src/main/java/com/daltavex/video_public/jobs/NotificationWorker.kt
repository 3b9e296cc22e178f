/*
 * Runs as a WorkManager job that turns a JSON push payload into a foreground notification. doWork
 * parses the input, registers the worker on the default EventBus and calls buildNotification. It
 * hands the result to setForegroundAsync, then unregisters in finally. buildNotification first
 * demotes one stored sticky notification and posts the new notification at once. When an image URL
 * is present, it also posts an ImageLoadEvent, which loadImage handles on a background thread by
 * re-posting under the same ID. If anything inside buildNotification throws, it returns a plain
 * placeholder notification, so the foreground request still has one to show.
 */
package com.daltavex.video_public.jobs

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.daltavex.video_public.R
import com.daltavex.video_public.helpers.AdAnalytics
import com.daltavex.video_public.helpers.CrashLogger
import com.daltavex.video_public.helpers.ImageLoadEvent
import com.daltavex.video_public.helpers.LocalStore
import com.daltavex.video_public.helpers.NotificationUtils
import com.daltavex.video_public.models.NotificationReceived
import com.google.gson.Gson
import eventbus.EventBus
import eventbus.Subscribe
import notifications.NotificationBuilder
import org.greenrobot.eventbus.ThreadMode
import services.AppServices
import java.util.ArrayList

class NotificationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Null when the service lookup does not yield a NotificationManager, in which case the safe
     * calls skip every notify below.
     */
    private val notificationManager: NotificationManager? =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    override fun doWork(): Result {
        try {
            val notificationJson = inputData.getString("notification_received_object")
            var source = inputData.getString("source")
            // A missing source falls back to GCM_STICKY; the value is only passed on to analytics
            // as sourceInfo.
            if (source == null) source = "GCM_STICKY"

            // Null or empty JSON is logged and fails the work; the finally block still runs, but
            // nothing was registered yet.
            if (TextUtils.isEmpty(notificationJson)) {
                CrashLogger.logException(Exception("Notification JSON is empty"))
                return Result.Failure()
            }

            // Gson can return null, for example for the JSON literal null; that case is logged and
            // fails the work instead of reaching buildNotification.
            val receivedObj = Gson()
                .fromJson(notificationJson, NotificationReceived::class.java)
                ?: return Result.Failure().also {
                    CrashLogger.logException(Exception("Failed to parse notification"))
                }

            // Register EventBus for image loading
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }

            val builtNotification = buildNotification(receivedObj, source)

            // NOTIFICATION_ID: 682929, foreground service type 1 on Android 14+
            val foregroundInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Uses the same ID that buildNotification passes to notify, so the foreground
                    // notification and the one already posted share a single slot.
                    ForegroundInfo(
                        682929,
                        builtNotification,
                        1
                    )
                } else {
                    ForegroundInfo(682929, builtNotification, 0)
                }
            // The returned future is not awaited, so success is reported as soon as the request is
            // made.
            setForegroundAsync(foregroundInfo)

            return Result.success()
        } catch (e: Exception) {
            CrashLogger.logException(e)
            return Result.Failure()
        } finally {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    fun buildNotification(receivedObj: NotificationReceived, sourceInfo: String): Notification {
        try {
            // For every event other than PUSH_EDIT (compared case-insensitively), the first stored
            // ID that is still sticky and has a saved notification is demoted: marked
            // non-persistent, removed from the sticky list and, if visible, shown again under its
            // pushId hash code.
            if (!"PUSH_EDIT".equals(receivedObj.eventName, ignoreCase = true)) {
                val sticky_keys = LocalStore.getStickyPushIds() as ArrayList<String>

                for (pushKey in sticky_keys) {
                    if (LocalStore.isSticky(pushKey)) {
                        val nr = LocalStore.getNotification(pushKey)
                        if (nr != null) {
                            nr.setPersistent(false)
                            LocalStore.removeSticky(nr.pushId)
                            if (nr.visible != null && nr.visible == true) {
                                val stickyNotificationId = nr.pushId.hashCode()
                                NotificationUtils.showNotification(
                                    applicationContext,
                                    nr,
                                    stickyNotificationId,
                                    "GCM",
                                    false,
                                    2
                                )
                            }
                            // The break sits inside the null check, so keys without a saved
                            // notification are skipped and the loop continues; at most one
                            // notification is demoted per call.
                            break
                        }
                    }
                }
            }

            val notificationId = 682929
            // keyRef goes to analytics only when originalCardId is empty; otherwise originalCardId
            // is reported.
            val deepLinkUrl = receivedObj.keyRef
            val title = receivedObj.title
            val message = receivedObj.body
            val drawerImageUrl = receivedObj.imageUrl
            val notifcationTime = System.currentTimeMillis()
            // sound holds the title with its HTML markup stripped; it becomes the content title
            // and, for chat events, the layout's title text.
            val sound = Html.fromHtml(title).toString()
            val contentText = NotificationUtils.formatTime(notifcationTime)
            val pushId = receivedObj.pushId

            val large_notification_remote_views: RemoteViews?
            if ("CHAT_NOTIFICATION".equals(receivedObj.eventName, ignoreCase = true)) {
                large_notification_remote_views = RemoteViews(
                    applicationContext.packageName,
                    R.layout.notification_custom_content
                )
                if (!TextUtils.isEmpty(sound)) {
                    large_notification_remote_views.setTextViewText(R.id.tv_notification_title, sound)
                }
                large_notification_remote_views.setTextViewText(R.id.tv_notification_message, message)
                large_notification_remote_views.setTextViewText(R.id.tv_notification_time, contentText)
            } else {
                large_notification_remote_views = RemoteViews(
                    applicationContext.packageName,
                    R.layout.notification_content
                )
                large_notification_remote_views.setTextViewText(R.id.tv_notification_title, message)
                large_notification_remote_views.setTextViewText(R.id.tv_notification_time, contentText)
                // Long messages get a smaller font: a 131-character message is set to 12sp, while
                // one of exactly 130 characters keeps the layout's size.
                if (message.length > 130) {
                    large_notification_remote_views.setTextViewTextSize(
                        R.id.tv_notification_title,
                        TypedValue.COMPLEX_UNIT_SP,
                        12f
                    )
                }
            }

            // Intent for click
            val mClickIntent = NotificationUtils.getClickIntent(applicationContext, receivedObj)
            // Intent for delete
            val deleteIntent = NotificationUtils.getDeleteIntent(applicationContext, receivedObj)

            // Create base notification
            val mNotifyBuilder = NotificationUtils.createNotificationBuilder(
                applicationContext,
                if (AppServices.getInstance().useAlternateIcon()) R.drawable.ic_noti else R.drawable.ic_noti_default,
                sound,
                message,
                notifcationTime,
                mClickIntent,
                deleteIntent,
                large_notification_remote_views,
                pushId,
                true,
                receivedObj.priority,
                0
            )

            mNotifyBuilder.setFlag(2, true)
            mNotifyBuilder.setFlag(16, false)
            val mNotification = mNotifyBuilder.build()

            // Post initial notification immediately
            notificationManager?.notify(notificationId, mNotification)

            // Load drawer image asynchronously if present
            if (!TextUtils.isEmpty(drawerImageUrl)) {
                val largeNotificationView = RemoteViews(
                    applicationContext.packageName,
                    R.layout.big_pic_notification_layout
                )
                largeNotificationView.setTextViewText(R.id.tv_notification_title, message)
                largeNotificationView.setTextViewText(R.id.tv_notification_time, contentText)

                mNotifyBuilder.setFlag(8, true)
                // This second build reuses the same builder with one more flag set, so the image
                // version keeps the content, intents and pushId of the notification already shown.
                val notification = mNotifyBuilder.build()

                // Trigger async image load via EventBus
                EventBus.getDefault().post(
                    ImageLoadEvent(drawerImageUrl, notification, largeNotificationView, pushId, notificationId)
                )
            }

            // Analytics
            AdAnalytics.logNotificationReceived(
                if (!TextUtils.isEmpty(receivedObj.originalCardId)) receivedObj.originalCardId else deepLinkUrl,
                message,
                AppServices.getInstance().getLanguage(),
                sourceInfo,
                receivedObj.eventName,
                receivedObj.userId,
                receivedObj.locationCode
            )

            return mNotification
        } catch (e: Exception) {
            CrashLogger.logException(e)
            // The fallback creates its own Sticky channel if needed and shows placeholder text, so
            // doWork still gets a notification to go foreground with.
            NotificationUtils.ensureChannel(applicationContext, "Sticky", "Sticky")
            val stickyNotificationBuilder = NotificationBuilder(applicationContext, "Sticky")
            stickyNotificationBuilder.notification.icon =
                if (AppServices.getInstance().useAlternateIcon()) R.drawable.ic_noti else R.drawable.ic_noti_default
            stickyNotificationBuilder.contentTitle = NotificationBuilder.limitLength("Notification")
            stickyNotificationBuilder.contentText = NotificationBuilder.limitLength("Loading...")
            stickyNotificationBuilder.setFlag(2, true)
            stickyNotificationBuilder.setFlag(16, false)
            return stickyNotificationBuilder.build()
        }
    }

    // EventBus: Handle image loading (runs on background thread)
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun loadImage(event: ImageLoadEvent) {
        // notify below reuses the event's notificationId, which buildNotification sets to the ID
        // of the first post, so a successful load replaces the text-only notification rather than
        // adding a second one.
        val success = NotificationUtils.loadNotificationImage(
            applicationContext,
            event.notification,
            event.remoteViews,
            event.imageUrl
        )
        val isDeleted = NotificationUtils.isNotificationDismissed(event.pushId)

        // Only post notification if image loaded successfully and wasn't dismissed
        if (success && !isDeleted) {
            notificationManager?.notify(event.notificationId, event.notification)
        }
    }
}
