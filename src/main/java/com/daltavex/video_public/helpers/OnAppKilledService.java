package com.daltavex.video_public.helpers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.media.AppLogger;

/**
 * Started from the splash screen when app-kill tracking is on. It does no work of its own; it
 * only stays alive with the task so that the user swiping the app away is noticed and logged.
 */
public class OnAppKilledService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLogger.log("App killed by the user");
        stopSelf();
    }
}
