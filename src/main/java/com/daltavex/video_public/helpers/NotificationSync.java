/*
 * Runs a background maintenance pass, but only while no activity is resumed. In order, it fetches
 * the advertising id if none is stored and starts registration if there is no registration id. It
 * then refreshes the user session and starts the database-clean and cache-cleanup tasks once a day
 * has passed since each one's recorded time. Next it polls a configured URL for notifications and
 * posts the new ones, and finally starts several sync tasks if a network is available. The steps
 * share state only through MainApplication settings, and runSync is the single public entry point.
 */
package com.daltavex.video_public.helpers;

import app.media.AppLogger;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.networks.models.NotificationResponse;

import java.util.List;

import app.cards.services.ServiceHolder;
import app.media.AppPreferences;
import app.media.NetworkUtils;
import app.media.UserDataHelper;
import app.support.AdvertisingIdFetcher;

import retrofit2.Response;

public class NotificationSync  {

    /**
     * Starts the database-clean task once at least 86,400,000 ms (24 hours) have passed since the
     * stored clean time. For example, a clean at T is repeated at T+86,400,000 but not at
     * T+86,399,999. A clock set back gives a negative gap, so nothing starts. This method never
     * updates the stored time, and its true result is ignored by runSync.
     */
    private static boolean checkDailyRefresh() {
        long lastRefreshTime = MainApplication.getSettings().getLastDatabaseCleanTime();
        if (System.currentTimeMillis() - lastRefreshTime  >= 86400000L) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startCleanDbTask();
        }
        return true;
    }


    /**
     * Same 24-hour rule as checkDailyRefresh, applied to the videos clean time and the
     * cache-cleanup task.
     */
    private static void checkDailySync() {
        long lastCleanTime = MainApplication.getSettings().getVideosLastCleanTime();
        if (System.currentTimeMillis()  - lastCleanTime >= 86400000L) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startCacheCleanupTask();
        }
    }

    /**
     * Hands the card key and its CDN URL to the task manager to load the card, using the
     * application instance as context.
     */
    private static void showNotification(String keyRef, String cdnUrl) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardTask(MainApplication.getInstance(), keyRef, 0, cdnUrl, true);
    }

    /**
     * Returns true when polling is skipped or completes, and false only when an exception is
     * caught here. runSync ignores this result, so a failed poll does not stop the later steps.
     */
    private static Boolean pollNotifications() {
        int newNotifications = 0;
        int notificationsReceived = 0;
        try {
            AppPreferences appPreferences = MainApplication.getSettings();
            if (appPreferences.getPollNotificationDisabled()) {
                return true;
            }
            // Suppresses polling while a push notification is still fresh. After a push at time T
            // with TTL D, polling resumes only once now reaches T+D.
            if (appPreferences.getLastGcmNotificationTime() + appPreferences.getGcmPushTtlDuration() > System.currentTimeMillis()) return true;

            long timeSincePoll = System.currentTimeMillis() - appPreferences.getLastGcmPollingTime();
            // The window is 25*60*1000 = 1,500,000 ms. A negative gap, meaning the stored poll
            // time is ahead of the clock, falls through and polls rather than waiting.
            if (timeSincePoll >= 0 && timeSincePoll < 25*60*1000) {
                // don't poll if not enough time has elapsed
                return true;
            }
            ServiceHolder serviceHolder = MainApplication.getInstance().getAppComponent().getServiceHolder();
            boolean successfullyhandled = false;
            // With no URL configured, no request is made, but analytics are still logged below
            // with the handled flag false.
            if (!TextUtils.isEmpty(appPreferences.getPollNotificationUrl())) {
                // execute() is a synchronous Retrofit call, so it blocks the calling thread until
                // the response arrives.
                Response<NotificationResponse> notificationResponseApiResponse = serviceHolder.getCardService().getPollNotificationsFromCdn(appPreferences.getPollNotificationUrl()).execute();
                if (notificationResponseApiResponse != null && notificationResponseApiResponse.isSuccessful() && notificationResponseApiResponse.body() != null) {
                    List<NotificationReceived> notificationReceivedList = notificationResponseApiResponse.body().getNotificationList();
                    notificationsReceived = AppUtils.isCollectionEmpty(notificationReceivedList) ? 0 : notificationReceivedList.size();

                    if (!AppUtils.isCollectionEmpty(notificationReceivedList)) {
                        for (NotificationReceived notification : notificationReceivedList) {
                            // Only notifications stamped strictly after the last URL change are
                            // processed, so entries from before the switch are never shown.
                            long lastNotifUrlChangeTime = appPreferences.getPollNotificationUrlChangeTime();
                            if (notification.getTime() > lastNotifUrlChangeTime && processNotification(notification)) {
                                newNotifications++;
                            }
                        }
                    }
                    successfullyhandled = true;
                    // The poll time is stored only after a successful response, so a failed or
                    // empty-body request is retried on the next run without the 25-minute wait.
                    appPreferences.setLastGcmPollingTime(System.currentTimeMillis());
                }
            }

            AnalyticsLogger.logPollingApiCall(successfullyhandled, newNotifications, notificationsReceived, MainApplication.getSettings().getNotificationsEnabled(), appPreferences.getPollNotificationUrl());

        } catch (Exception ex) {
            AppLogger.logException(ex);
            return false;
        }
        return true;
    }

    /**
     * A notification must pass all four gate checks in order and then shouldNotify. If it passes,
     * it is stored, marked visible and recorded as shown. It still counts as new even when
     * storeNotification returns early for a push edit.
     */
    private static boolean processNotification(NotificationReceived notification) {
        if (!NotificationUtils.canShowNotification(notification)) return false;
        if (!NotificationUtils.isAllowed(notification)) return false;
        if (!NotificationUtils.isDisplayable(notification)) return false;
        if (!NotificationUtils.isTenantMatch(notification)) return false;
        if (NotificationUtils.shouldNotify(notification)) {
            storeNotification(notification);
            notification.setVisible(Boolean.TRUE);
            NotificationUtils.recordShown(notification);
            return true;
        }
        return false;
    }

    /**
     * Starts registration only when no registration id is stored. The user session update runs
     * every time.
     */
    private static boolean registerIfNeeded() {
        if (TextUtils.isEmpty(MainApplication.getSettings().getNotificationRegId())) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startNotificationRegisterTask();
        }

        UserDataHelper.updateUserSession(null,null);
        return true;
    }

    /**
     * Push edits are not saved or posted. For all others, the card is saved and loaded, other
     * notifications matching the notification key and push id are dismissed, and the notification
     * is then posted tagged with the POLL source.
     */
    private static void storeNotification(NotificationReceived notification) {
        if (NotificationUtils.isPushEdit(notification)) {
            return;
        }
        NotificationUtils.saveVideoCard(notification.getKeyRef(), notification.getTime(), notification.getTenant(), notification.getBody(), false);
        int requestCode = NotificationUtils.requestCodeFor(notification);
        showNotification(notification.getKeyRef(), notification.getCdnUrl());
        NotificationUtils.dismissOtherNotifications(MainApplication.getInstance(), notification.getNotificationKey(), notification.getPushId());
        NotificationUtils.postNotification(MainApplication.getInstance(), notification, requestCode, Constants.NotificationSource.POLL.toString());
    }

    /**
     * Starts an advertising-id fetch only when none is stored.
     */
    private static void loadCachedUser() {
        if (TextUtils.isEmpty(MainApplication.getSettings().getAdvertisingId())) {
            new AdvertisingIdFetcher().loadAdvertisingId(MainApplication.getInstance());
        }
    }

    /**
     * Returns true both when the pass runs and when it is skipped because an activity is resumed.
     * An exception from any step stops the remaining steps and returns false.
     */
    public static boolean runSync(Context context) {
        try {
            if (!MainApplication.getInstance().hasResumedActivities()) {
                loadCachedUser();
                registerIfNeeded();
                checkDailySync();
                checkDailyRefresh();
                pollNotifications();
                configureNotifications();
            }
            return true;
        } catch (Exception ex) {
            AppLogger.logException(ex);
            return false;
        }
    }

    /**
     * Starts the five sync tasks only when a network is available, and returns true either way.
     */
    private static boolean configureNotifications() {

        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startMetaSyncTask(true);
            MainApplication.getInstance().getAppComponent().getTaskManager().startFollowHashTagsTask(null,true);
            MainApplication.getInstance().getAppComponent().getTaskManager().startFollowUsersTask(null,true);
            MainApplication.getInstance().getAppComponent().getTaskManager().startJoinGroupsTask(null,true);
            MainApplication.getInstance().getAppComponent().getTaskManager().startCommentLikesSyncTask(true);
        }
        return true;
    }
}
