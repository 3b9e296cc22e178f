/*
 * Runs one periodic sync under Robolectric, from app launch to the notification it shows. A
 * returning user has notification permission and a stored poll address, and passes from the splash
 * to home. Home leaves a pending JobScheduler job served by WorkManager's SystemJobService, and
 * the test runs that job by hand once both screens are stopped. The run must request the poll path
 * from the rule's server and start PublicNotificationService, whose foreground notification
 * carries the polled title. AppStartRule holds the preferences, canned answers and recorded
 * requests these steps share, and firstPoll reads those requests back.
 */
package com.daltavex.video_public.jobs;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import androidx.work.impl.background.systemjob.SystemJobService;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.PublicNotificationService;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.SplashActivity;

import java.time.Duration;
import java.util.Arrays;

import app.media.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's periodic sync job: scheduled through WorkManager, run by JobScheduler's service. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    /**
     * Supplies the server with its canned answers keyed by path, its request log and the await
     * helper used below; a fresh rule per test keeps answers from leaking between tests.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void homeSchedulesTheSyncJobWhoseRunPollsAndShowsTheNotificationInTheForeground() throws Exception {
        Application context = MainApplication.getInstance();
        // The notification permission is granted up front so that showing the polled notification
        // is not blocked.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppPreferences prefs = AppStartRule.settledUser();
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
        // As the config step stores them: the poll address and the sticky (foreground) notification.
        prefs.setPollNotificationUrl("https://video-read.appservice.example/poll/notifications.json");
        prefs.setShouldStartPublicNotificationService(true);
        // The canned body is stamped with the current time so the polled item is fresh when the
        // job reads it.
        app.answers.put("/poll/notifications.json", "{\"response\":[{\"push_id\":\"p-1\",\"key_ref\":\"card-1\","
                + "\"title\":\"Rain in Delhi\",\"body\":\"Heavy rain expected tonight\",\"notification_time\":" + System.currentTimeMillis() + "}]}");

        // From the launcher, as a returning user: the splash, then home.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        // Advances the main looper by the splash's configured duration so its timed hand-off to
        // home fires; with a shorter idle there is no next activity to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainApplication.getPrefs().getSplashDuration()));
        // Home is built from the intent the splash actually started, so it gets the same extras a
        // real launch would.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        // The job appears some time after home's setup, so the test waits until JobScheduler holds
        // a pending job rather than reading the list at once.
        await(() -> !jobs.getAllPendingJobs().isEmpty());
        // Takes the first pending job as the sync job; the next two checks confirm it is
        // WorkManager's service and that the manifest declares it.
        JobInfo sync = jobs.getAllPendingJobs().get(0);
        assertEquals(SystemJobService.class.getName(), sync.getService().getClassName());
        context.getPackageManager().getServiceInfo(sync.getService(), 0); // resolves (throws if undeclared)

        // The job runs when the user has left the app.
        splash.pause().stop();
        home.pause().stop();
        SystemJobService service = Robolectric.buildService(SystemJobService.class).create().get();
        // The parameters carry the pending job's id and extras because WorkManager's service finds
        // the queued work through those extras; every other argument is null or false.
        service.onStartJob(new JobParameters(null, null, sync.getId(), sync.getExtras(), null, null, 0, false, false, false, null, null, null));
        // A one-slot array lets the lambda below store the intent it finds while the variable
        // stays effectively final.
        Intent[] shown = {null};
        await(() -> {
            // Drains every service start recorded so far and keeps the last one aimed at
            // PublicNotificationService; starts of other services are passed over.
            for (Intent started; (started = shadowOf(context).getNextStartedService()) != null; ) {
                if (PublicNotificationService.class.getName().equals(started.getComponent().getClassName())) {
                    shown[0] = started;
                }
            }
            return shown[0] != null;
        });
        // The run must have fetched the stored poll address with a GET.
        assertEquals("GET /poll/notifications.json", firstPoll());

        // Starts the notification service from the exact intent the job sent, with flags 0 and
        // start id 1, so it acts on the job's request.
        PublicNotificationService notifications = Robolectric.buildService(PublicNotificationService.class, shown[0]).create().startCommand(0, 1).get();
        // Runs the work the service posted to the main thread, which is where the foreground
        // notification gets raised.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rain in Delhi", shadowOf(shadowOf(notifications).getLastForegroundNotification()).getContentTitle().toString());
        // Started with startForeground(id, notification): the type is the manifest's, with its permission.
        ServiceInfo declared = context.getPackageManager().getServiceInfo(new ComponentName(context, PublicNotificationService.class), 0);
        // The type is read from the manifest declaration, so the manifest must keep the data-sync
        // type and the app must also request its permission.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, declared.getForegroundServiceType());
        assertTrue(Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC));
    }

    /**
     * Returns the method and path of the first request under /poll, or null once the log is empty;
     * the zero timeout makes takeRequest return null at once instead of blocking.
     */
    private String firstPoll() throws InterruptedException {
        for (okhttp3.mockwebserver.RecordedRequest r; (r = app.server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith("/poll")) {
                return r.getMethod() + " " + r.getPath();
            }
        }
        return null;
    }
}
