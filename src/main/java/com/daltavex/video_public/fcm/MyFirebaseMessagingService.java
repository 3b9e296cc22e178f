/*
 * Handles Firebase Cloud Messaging callbacks: token refreshes and incoming pushes. A new token is
 * fetched again asynchronously. On success it is cached in settings and then registered with
 * AppsFlyer, the app's notification-register task and Freshchat. Freshchat pushes go straight to
 * Freshchat. Other pushes that carry a data payload pass through a chain of checks in
 * processMessage, and the first failing check logs a NotificationNotShownCause to analytics. A
 * push that passes every check reaches handleNotification, which either edits an earlier
 * notification or saves a video card and posts a new one.
 */
package com.daltavex.video_public.fcm;

import app.media.AppLogger;

import android.content.Context;


import com.appsflyer.AppsFlyerLib;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.NotificationUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.NotificationReceived;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onNewToken(String token) {
		// The token argument is not used; the current token is requested again, and
		// handleTokenResult receives it on completion.
		FirebaseMessaging.getInstance()
				.getToken()
				.addOnCompleteListener(this::handleTokenResult);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Freshchat pushes are consumed here and never reach processMessage or its analytics.
		if (Freshchat.isFreshchatNotification(remoteMessage)) {
			Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
			return;
		}
		// Messages with an empty data payload are dropped silently, with nothing logged.
		if (!AppUtils.isMapEmpty(remoteMessage.getData())) {
			processMessage(remoteMessage);
		}
	}

	private void processMessage(RemoteMessage message) {
		Map<String, String> data = message.getData();
		NotificationReceived notificationReceived = new NotificationReceived(data, true,
				System.currentTimeMillis(), 0L, message.getPriority());
		// The receive time is stored before any check runs, so it also updates for pushes that are
		// later rejected.
		MainApplication.getSettings().setLastPushReceivedTime(System.currentTimeMillis());
		if (!NotificationUtils.isDisplayable(notificationReceived)) {
			AnalyticsLogger.logNotificationNotShown(
					notificationReceived.getKeyRef(),
					notificationReceived.getBody(),
					notificationReceived.getEventName(),
					notificationReceived.getLocationCode(), NotificationNotShownCause.NOT_A_VALID_NOTIFICATION.getReason());
			return;
		}
		if (!NotificationUtils.canShowNotification(notificationReceived)) {
			AnalyticsLogger.logNotificationNotShown(
					notificationReceived.getKeyRef(),
					notificationReceived.getBody(),
					notificationReceived.getEventName(),
					notificationReceived.getLocationCode(),
					(MainApplication.getSettings().isNotificationPreferenceEnabled() ? NotificationNotShownCause.NOTIFICATION_DISABLED_SETTINGS : NotificationNotShownCause.NOTIFICATION_PREFERENCE_DISABLED).getReason());
			return;
		}
		// Location is checked before tenant, so a push failing both is logged only as
		// NOT_SAME_LOCATION.
		if (!NotificationUtils.isAllowed(notificationReceived)) {
			AnalyticsLogger.logNotificationNotShown(
					notificationReceived.getKeyRef(),
					notificationReceived.getBody(),
					notificationReceived.getEventName(),
					notificationReceived.getLocationCode(), NotificationNotShownCause.NOT_SAME_LOCATION.getReason());
		} else if (!NotificationUtils.isTenantMatch(notificationReceived)) {
			AnalyticsLogger.logNotificationNotShown(notificationReceived.getKeyRef(),
					notificationReceived.getBody(),
					notificationReceived.getEventName(),
					notificationReceived.getLocationCode(), NotificationNotShownCause.NOT_SAME_TENANT.getReason());
		} else {
			if (NotificationUtils.shouldNotify(notificationReceived)) {
				handleNotification(notificationReceived);
				// The push is recorded as shown only after handleNotification returns, including
				// the edit paths that post nothing.
				NotificationUtils.recordShown(notificationReceived);
			} else {
				// When shouldNotify refuses, a stored record with the same push id is stamped with
				// the current time, marked as received from GCM and recorded again. The cause is a
				// duplicate if the push was already shown, otherwise NEWS_READ. A storage
				// exception skips the analytics log.
				try {
					NotificationReceived oldNotificationReceived = RealmHelper.getInstance().getNotificationByPushId(notificationReceived.getPushId());
					if (oldNotificationReceived != null) {
						oldNotificationReceived.setGcmTime(System.currentTimeMillis());
						oldNotificationReceived.setReceivedFromGcm(true);
						NotificationUtils.recordShown(oldNotificationReceived);
					}
					AnalyticsLogger.logNotificationNotShown(
							notificationReceived.getKeyRef(),
							notificationReceived.getBody(),
							notificationReceived.getEventName(),
							notificationReceived.getLocationCode(),
							(NotificationUtils.isAlreadyShown(notificationReceived) ? NotificationNotShownCause.IS_DUPLICATE_NOTIFICATION : NotificationNotShownCause.NEWS_READ).getReason());
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
		}
	}
	/**
	 * All three registrations share one try block, so an exception in an earlier one skips the
	 * later ones.
	 */
	private void registerPushToken(final String token) {
		try {
			AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
			MainApplication.getInstance().getAppComponent().getTaskManager().startNotificationRegisterTask();
			Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);
		} catch (Exception ex) {
			AppLogger.logException(ex);
		}

	}
	/**
	 * For push edits, DELETE dismisses the notification named by prevPushId. REPLACE acts only
	 * when that stored notification exists, is visible (null counts as not visible) and has a
	 * notification id. The replacement then takes over the old push id, persistent flag and
	 * request code before it is posted. Any other action is ignored.
	 */
	private void handleNotification(NotificationReceived notification) {
		Context context = getApplicationContext();
		if (NotificationUtils.isPushEdit(notification)) {
			if ("DELETE".equalsIgnoreCase(notification.getAction())) {
				NotificationUtils.dismissNotification(context, notification.getPrevPushId());
				return;
			} else if ("REPLACE".equalsIgnoreCase(notification.getAction())) {
				NotificationReceived old = RealmHelper.getInstance().getNotificationByPushId(notification.getPrevPushId());
				if (old != null && AppUtils.firstNonNull(old.getVisible(), false)) {
					if (old.getNotificationId() == null) {
						return;
					}
					notification.setPushId(old.getPushId());
					notification.setPersistent(old.isPersistent());
					int requestCode = NotificationUtils.requestCodeFor(old);
					NotificationUtils.postNotification(context, notification, requestCode, Constants.NotificationSource.GCM.toString());
					return;
				}
				return;
			} else {
				return;
			}
		}
		// A normal push saves its card, starts the image load task without waiting for it,
		// dismisses other notifications with the same notification key but a different push id,
		// then posts.
		NotificationUtils.saveVideoCard(notification.getKeyRef(), notification.getTime(), notification.getTenant() , notification.getBody(), false);
		int requestCode = NotificationUtils.requestCodeFor(notification);
		downloadImage(notification.getKeyRef(), notification.getCdnUrl());
		NotificationUtils.dismissOtherNotifications(context, notification.getNotificationKey(), notification.getPushId());
		NotificationUtils.postNotification(context, notification, requestCode, Constants.NotificationSource.GCM.toString());
	}

	private void downloadImage(String keyref, String url) {
		MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardTask(getApplicationContext(), keyref, 0, url, false);
	}

	/**
	 * On failure only the exception is logged. On success the token is cached in settings before
	 * it is registered, so settings hold it even if registration throws.
	 */
	private void handleTokenResult(Task task) {
		if (!task.isSuccessful()) {
			AppLogger.logException(task.getException());
		} else {
			String token = (String) task.getResult();
			MainApplication.getSettings().setFcmToken(token);
			registerPushToken(token);
			AnalyticsLogger.logTokenRefresh();
		}
	}
}
