/*
 * Reacts to the app's notification-cancelled broadcast: if the intent carries a push id, it asks
 * Realm whether that notification is persistent and passes the answer to stopNotificationService;
 * the cancellation is then logged with the push id and key reference, even when either is missing.
 */
package com.daltavex.video_public.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;

public class NotificationCancelBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }

    String action = intent.getAction();

    if ("com.daltavex.NOTIFICATION_CANCELLED".equals(action)) {
      final String pushId = intent.getStringExtra("push_id");
      final String keyRef = intent.getStringExtra("key_ref");

      if (!TextUtils.isEmpty(pushId)) {
        boolean isPersistent = RealmHelper.getInstance().isNotificationPersistent(pushId);
        AppUtils.stopNotificationService(context, pushId, isPersistent);
      }

      AnalyticsLogger.logNotificationCancelled(pushId, keyRef);
    }
  }
}
