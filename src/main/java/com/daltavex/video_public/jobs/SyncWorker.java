/*
 * Wraps NotificationSync.runSync in a WorkManager worker. A true result maps to Result.success()
 * and a false one to Result.failure(), which WorkManager does not retry.
 */
package com.daltavex.video_public.jobs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daltavex.video_public.helpers.NotificationSync;

public class SyncWorker extends Worker {

    private Context appContext;
    public SyncWorker(@NonNull Context applicationContext, @NonNull WorkerParameters workerParams) {
        super(applicationContext, workerParams);
        appContext = applicationContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        if (NotificationSync.runSync(appContext)) {
            return Result.success();
        }

        return Result.failure();
    }
}
